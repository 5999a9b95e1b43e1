/*
 * Registers three order-to-cook handlers with the addon API: a menu rule that allows any item with
 * positive nutrition, an ingredient source and a supply source. Both sources treat a countertop as
 * a source only when its own slot 0 is empty and a connected countertop's slot 0 is filled. They
 * draw stock from slots 1 to 12 of every countertop reached by a breadth-first walk over
 * horizontal neighbours through countertops and connector blocks. Every probe, count and extract
 * call repeats that walk from the given position, so results always reflect the blocks as they are
 * now.
 */
package com.beldano.otcaddon.compat;

import cn.breezeth.ordertocook.api.IngredientSourceCompatApi;
import cn.breezeth.ordertocook.api.MenuFoodCompatApi;
import cn.breezeth.ordertocook.api.RestaurantSupplyCompatApi;

import com.beldano.otcaddon.api.AddonApi;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class OrderToCookCompat {
    private static final ResourceLocation COUNTERTOP_ID =
            ResourceLocation.fromNamespaceAndPath("ordertocook", "countertop");
    private static final ResourceLocation CLEAN_PLATE_ID =
            ResourceLocation.fromNamespaceAndPath("ordertocook", "clean_plate");
    private static final String BOARD_MENU_CLASS = "cn.breezeth.ordertocook.screen.BoardScreenHandler";
    /**
     * Caps the number of visited positions, not countertops found; rejected neighbours also count,
     * so a large layout can stop with fewer than 256 countertops collected.
     */
    private static final int MAX_CONNECTED_COUNTERTOPS = 256;
    /**
     * Matched as substrings of the lowercased block registry path, ignoring the namespace, so a
     * path such as "blast_furnace" counts through "furnace".
     */
    private static final String[] CONNECTOR_KEYWORDS = {
            "sink", "dishwasher", "stove", "furnace", "fridge", "refrigerator"
    };

    private OrderToCookCompat() {
    }

    public static void register() {
        AddonApi.registerMenuRule("registered_foods", 100, OrderToCookCompat::evaluateFood);
        AddonApi.registerIngredientSource("connected_countertops", 100, new ConnectedIngredientSource());
        AddonApi.registerSupplySource("connected_countertops", 100, new ConnectedSupplySource());
    }

    /**
     * Reads the FOOD data component first and falls back to getFoodProperties with no entity; a
     * non-food item or one with zero nutrition gets pass, otherwise allow carries the nutrition
     * value.
     */
    private static MenuFoodCompatApi.Result evaluateFood(ItemStack stack, MenuFoodCompatApi.Context context) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) food = stack.getFoodProperties(null);
        return food != null && food.nutrition() > 0
                ? MenuFoodCompatApi.Result.allow(food.nutrition()) : MenuFoodCompatApi.Result.pass();
    }

    private static boolean isCountertop(Level level, BlockPos pos) {
        return COUNTERTOP_ID.equals(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()));
    }

    private static boolean isConnector(Level level, BlockPos pos) {
        String path = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock())
                .getPath().toLowerCase();
        for (String keyword : CONNECTOR_KEYWORDS) if (path.contains(keyword)) return true;
        return false;
    }

    /**
     * Needs both a Container block entity and the countertop block id; any other block yields
     * null, which every caller skips.
     */
    private static Container countertopInventory(Level level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        return blockEntity instanceof Container container
                && isCountertop(level, pos) ? container : null;
    }

    // Breadth-first walk over horizontally adjacent countertops and connector blocks.
    private static Set<BlockPos> connectedCountertops(Level level, BlockPos start) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        Set<BlockPos> countertops = new HashSet<>();
        // Stored as immutable so a mutable position passed in cannot change the queued or visited
        // entries later.
        queue.add(start.immutable());
        visited.add(start.immutable());
        // The check runs before each dequeue, so once more than 256 positions are recorded the
        // walk ends even if the queue still holds entries.
        while (!queue.isEmpty() && visited.size() <= MAX_CONNECTED_COUNTERTOPS) {
            BlockPos pos = queue.removeFirst();
            // The start is collected like any other position, so a countertop start is always in
            // its own result.
            if (isCountertop(level, pos)) countertops.add(pos);
            // Only countertops and connectors spread the walk; a start that is neither yields an
            // empty set.
            if (!isCountertop(level, pos) && !isConnector(level, pos)) continue;
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos next = pos.relative(direction);
                // visited.add marks every neighbour as checked even when it is rejected, so each
                // position is tested at most once.
                if (visited.add(next) && (isCountertop(level, next) || isConnector(level, next)))
                    queue.addLast(next);
            }
        }
        return countertops;
    }

    // True when this countertop's slot 0 is empty while a connected countertop's slot 0 is occupied.
    private static boolean isConnectedIdleCountertop(Level level, BlockPos start) {
        Container own = countertopInventory(level, start);
        // At least 13 slots are needed (slot 0 plus stock slots 1 to 12), and a countertop with
        // anything in slot 0 is never a source.
        if (own == null || own.getContainerSize() < 13 || !own.getItem(0).isEmpty()) return false;
        // The walk includes the start itself, but its slot 0 is already known empty, so only
        // another countertop can make this true.
        for (BlockPos pos : connectedCountertops(level, start)) {
            Container inventory = countertopInventory(level, pos);
            if (inventory != null && inventory.getContainerSize() >= 13
                    && !inventory.getItem(0).isEmpty()) return true;
        }
        return false;
    }

    private static int countConnected(Level level, BlockPos start, ResourceLocation wanted) {
        int total = 0;
        // Totals include the start countertop's own stock along with every connected one.
        for (BlockPos pos : connectedCountertops(level, start)) {
            Container inventory = countertopInventory(level, pos);
            if (inventory != null) total += countItem(inventory, wanted);
        }
        return total;
    }

    private static int extractConnected(
            Level level, BlockPos start, ResourceLocation wanted, int amount, boolean simulate) {
        int moved = 0;
        for (BlockPos pos : connectedCountertops(level, start)) {
            Container inventory = countertopInventory(level, pos);
            // Asks each countertop only for what is still missing, so with amount 10 and 6 taken
            // from the first, the next is asked for 4 and the total never exceeds amount.
            if (inventory != null) moved += extractItem(inventory, wanted, amount - moved, simulate);
            if (moved >= amount) break;
        }
        return moved;
    }

    // Only slots 1 to 12 hold stock; slot 0 is skipped.
    private static int countItem(Container inventory, ResourceLocation wanted) {
        int total = 0;
        // Math.min lets smaller containers be scanned without going out of range; unlike the idle
        // check, no 13-slot minimum is required here.
        for (int slot = 1; slot < Math.min(13, inventory.getContainerSize()); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty() && wanted.equals(BuiltInRegistries.ITEM.getKey(stack.getItem())))
                total += stack.getCount();
        }
        return total;
    }

    private static int extractItem(
            Container inventory, ResourceLocation wanted, int amount, boolean simulate) {
        int moved = 0;
        for (int slot = 1; slot < Math.min(13, inventory.getContainerSize()) && moved < amount; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty() || !wanted.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) continue;
            // With a stack of 5 and 3 still needed, take is 3 and the loop then ends on moved <
            // amount.
            int take = Math.min(stack.getCount(), amount - moved);
            moved += take;
            // Shrinks the stack returned by getItem in place; in simulate mode stacks are left
            // untouched and only the total is reported.
            if (!simulate) stack.shrink(take);
        }
        // Marks the container changed once, only after a real extraction moved something.
        if (moved > 0 && !simulate) inventory.setChanged();
        return moved;
    }

    /**
     * Ingredient handler keyed by item id string; an id that does not parse as a resource location
     * counts and extracts nothing.
     */
    private static final class ConnectedIngredientSource
            implements IngredientSourceCompatApi.Handler {
        @Override
        public IngredientSourceCompatApi.Probe probe(Level level, BlockPos pos) {
            return isConnectedIdleCountertop(level, pos)
                    ? IngredientSourceCompatApi.Probe.SOURCE
                    : IngredientSourceCompatApi.Probe.NOT_SOURCE;
        }

        @Override
        public int count(Level level, BlockPos pos, String itemId) {
            ResourceLocation wanted = ResourceLocation.tryParse(itemId);
            return wanted == null ? 0 : countConnected(level, pos, wanted);
        }

        @Override
        public int extract(Level level, BlockPos pos, String itemId, int amount, boolean simulate) {
            ResourceLocation wanted = ResourceLocation.tryParse(itemId);
            // A non-positive amount returns 0 without walking the countertops.
            return wanted == null || amount <= 0 ? 0 : extractConnected(level, pos, wanted, amount, simulate);
        }
    }

    /**
     * Supply handler that offers only packaging and clean plates, both taken from the same
     * connected countertop stock.
     */
    private static final class ConnectedSupplySource
            implements RestaurantSupplyCompatApi.Handler {
        @Override
        public RestaurantSupplyCompatApi.Probe probe(
                Level level, BlockPos pos, RestaurantSupplyCompatApi.SupplyType type) {
            if (!isConnectedIdleCountertop(level, pos))
                return RestaurantSupplyCompatApi.Probe.NOT_SOURCE;
            return type == RestaurantSupplyCompatApi.SupplyType.PACKAGING
                    || type == RestaurantSupplyCompatApi.SupplyType.CLEAN_PLATE
                    ? RestaurantSupplyCompatApi.Probe.SOURCE
                    : RestaurantSupplyCompatApi.Probe.NOT_SOURCE;
        }

        @Override
        public int count(Level level, BlockPos pos, RestaurantSupplyCompatApi.SupplyType type) {
            // PACKAGING maps to leather and every other type maps to the clean plate id, including
            // types probe rejects, since count does not recheck the type.
            ResourceLocation wanted = type == RestaurantSupplyCompatApi.SupplyType.PACKAGING
                    ? BuiltInRegistries.ITEM.getKey(Items.LEATHER)
                    : CLEAN_PLATE_ID;
            return countConnected(level, pos, wanted);
        }

        @Override
        public int extract(
                Level level, BlockPos pos, RestaurantSupplyCompatApi.SupplyType type,
                int amount, boolean simulate) {
            // Same guard as the ingredient extract: nothing is walked for a zero or negative
            // request.
            if (amount <= 0) return 0;
            ResourceLocation wanted = type == RestaurantSupplyCompatApi.SupplyType.PACKAGING
                    ? BuiltInRegistries.ITEM.getKey(Items.LEATHER)
                    : CLEAN_PLATE_ID;
            return extractConnected(level, pos, wanted, amount, simulate);
        }
    }

}
