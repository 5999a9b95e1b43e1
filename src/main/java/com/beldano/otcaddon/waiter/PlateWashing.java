/*
 * Carries out the waiter's plate chores against three kinds of blocks: dishwasher containers, the
 * washing table and the plate shelf. The last two keep their plate count in an integer block-state
 * property named plates. Each check (canAccept, hasCleanOutput, hasDirtySink, canStoreClean,
 * findShelf) has a matching action (insert, takeClean, finishSink, returnClean). Every action
 * re-checks its own conditions and returns without changes when they fail, so a stale decision is
 * harmless. Actions work on the given block entity or on waiter.jobPos, and each writes its result
 * back into the waiter's carried stack exactly once.
 */
package com.beldano.otcaddon.waiter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The waiter's plate work: dishwashers (any container block whose id has "dishwasher" in it),
 * Order To Cook's washing table (PLATES dirty plates) and plate shelf (PLATES clean plates).
 */
final class PlateWashing {
    private static final ResourceLocation WASHING_TABLE = ResourceLocation.fromNamespaceAndPath("ordertocook", "washingtable");
    private static final ResourceLocation PLATE_SHELF = ResourceLocation.fromNamespaceAndPath("ordertocook", "plate_shelf");
    private static final String PLATES = "plates";
    /**
     * Fixed shelf limit used both by the fullness check and by how many plates returnClean moves.
     */
    private static final int SHELF_CAPACITY = 18;

    private PlateWashing() {
    }

    // ——— 洗碗机 ————————————————————————————————————————————————————————

    private static Container dishwasher(BlockEntity be) {
        // Matches a container block from any namespace whose id path contains dishwasher; a null
        // block entity fails the instanceof check and yields null.
        return be instanceof Container container
                && BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()).getPath().contains("dishwasher")
                ? container : null;
    }

    /** 洗碗机还放得下一只脏盘。 */
    static boolean canAccept(BlockEntity be) {
        Container washer = dishwasher(be);
        if (washer == null) return false;
        // A one-plate sample used only to ask the container which slots would take a dirty plate.
        ItemStack plate = OtcItems.dirtyPlate();
        for (int slot = 0; slot < washer.getContainerSize(); slot++) {
            ItemStack stack = washer.getItem(slot);
            if (!washer.canPlaceItem(slot, plate)) continue;
            // Because && binds tighter than ||, a slot qualifies when it is empty, or when it
            // holds dirty plates below their max stack size.
            if (stack.isEmpty() || OtcItems.isDirtyPlate(stack) && stack.getCount() < stack.getMaxStackSize()) return true;
        }
        return false;
    }

    /** 把手里的脏盘尽量放进洗碗机，放不下的留在手里。 */
    static void insert(Level level, BlockEntity be, AllayWaiter waiter) {
        Container washer = dishwasher(be);
        // Works on a copy and writes the remainder back once at the end, so the hand changes in a
        // single synced update.
        ItemStack carried = waiter.carriedItem().copy();
        if (washer == null || !OtcItems.isDirtyPlate(carried)) return;
        // Pass 0 tops up slots that already hold dirty plates, and pass 1 then fills empty slots,
        // so partial stacks merge before new slots are used. Example: carrying 3 with one slot a
        // single plate short of max gives 1 moved in pass 0 and 2 placed in the first empty slot
        // in pass 1.
        for (int pass = 0; pass < 2 && !carried.isEmpty(); pass++) {
            for (int slot = 0; slot < washer.getContainerSize() && !carried.isEmpty(); slot++) {
                ItemStack stack = washer.getItem(slot);
                if (!washer.canPlaceItem(slot, carried)) continue;
                if (pass == 0 && OtcItems.isDirtyPlate(stack)) {
                    int moved = Math.min(carried.getCount(), stack.getMaxStackSize() - stack.getCount());
                    stack.grow(moved);
                    carried.shrink(moved);
                } else if (pass == 1 && stack.isEmpty()) {
                    // At most one full stack goes into each empty slot.
                    int moved = Math.min(carried.getCount(), carried.getMaxStackSize());
                    washer.setItem(slot, carried.copyWithCount(moved));
                    carried.shrink(moved);
                }
            }
        }
        // Marked changed even if nothing moved.
        washer.setChanged();
        waiter.setCarriedItem(carried.isEmpty() ? ItemStack.EMPTY : carried);
    }

    /** 洗碗机里有洗好的净盘。 */
    static boolean hasCleanOutput(BlockEntity be) {
        Container washer = dishwasher(be);
        if (washer == null) return false;
        for (int slot = 0; slot < washer.getContainerSize(); slot++) {
            if (OtcItems.isCleanPlate(washer.getItem(slot))) return true;
        }
        return false;
    }

    /** 从 jobPos 的洗碗机取出净盘，放到空着的手里。 */
    static void takeClean(Level level, AllayWaiter waiter) {
        Container washer = dishwasher(level.getBlockEntity(waiter.jobPos));
        // Requires a dishwasher at jobPos and an empty hand; otherwise nothing changes.
        if (washer == null || !waiter.carriedItem().isEmpty()) return;
        ItemStack taken = ItemStack.EMPTY;
        for (int slot = 0; slot < washer.getContainerSize(); slot++) {
            ItemStack stack = washer.getItem(slot);
            if (!OtcItems.isCleanPlate(stack)) continue;
            // The first clean slot is taken whole, and later slots only top up the taken stack to
            // its max size.
            int moved = taken.isEmpty() ? stack.getCount() : Math.min(stack.getCount(), taken.getMaxStackSize() - taken.getCount());
            // Stops once the hand's stack is full.
            if (moved <= 0) break;
            if (taken.isEmpty()) taken = stack.copyWithCount(moved);
            else taken.grow(moved);
            stack.shrink(moved);
            // A drained slot is cleared explicitly with EMPTY.
            if (stack.isEmpty()) washer.setItem(slot, ItemStack.EMPTY);
        }
        washer.setChanged();
        // With no clean plates found, taken stays EMPTY and the hand stays empty.
        waiter.setCarriedItem(taken);
    }

    // ——— 洗碗池 ————————————————————————————————————————————————————————

    private static IntegerProperty plates(BlockState state, ResourceLocation block) {
        // Null unless the block id matches exactly; only then is the plates property looked up,
        // and it must be an IntegerProperty.
        if (!block.equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) return null;
        return state.getBlock().getStateDefinition().getProperty(PLATES) instanceof IntegerProperty plates ? plates : null;
    }

    /** 洗碗池里还有脏盘。 */
    static boolean hasDirtySink(BlockEntity be) {
        // A missing block entity counts as no dirty plates.
        if (be == null) return false;
        IntegerProperty plates = plates(be.getBlockState(), WASHING_TABLE);
        return plates != null && be.getBlockState().getValue(plates) > 0;
    }

    /** 刷完一只：池里少一只脏盘，空着的手里多一只净盘，和玩家空手刷洗一样。 */
    static void finishSink(Level level, AllayWaiter waiter) {
        BlockState state = level.getBlockState(waiter.jobPos);
        IntegerProperty plates = plates(state, WASHING_TABLE);
        // No effect unless this is a washing table with at least one plate and the waiter's hand
        // is empty.
        if (plates == null || state.getValue(plates) <= 0 || !waiter.carriedItem().isEmpty()) return;
        // Exactly one dirty plate is removed per call; setBlockAndUpdate notifies neighbours and
        // clients of the new count.
        level.setBlockAndUpdate(waiter.jobPos, state.setValue(plates, state.getValue(plates) - 1));
        waiter.setCarriedItem(OtcItems.cleanPlates(1));
    }

    // ——— 盘架 ——————————————————————————————————————————————————————————

    /** 盘架还放得下净盘。 */
    static boolean canStoreClean(BlockState state) {
        IntegerProperty plates = plates(state, PLATE_SHELF);
        return plates != null && state.getValue(plates) < SHELF_CAPACITY;
    }

    /** 把手里的净盘放上 jobPos 的盘架，最多放满 18 只，其余留在手里。 */
    static void returnClean(Level level, AllayWaiter waiter) {
        BlockState state = level.getBlockState(waiter.jobPos);
        IntegerProperty plates = plates(state, PLATE_SHELF);
        ItemStack carried = waiter.carriedItem().copy();
        if (plates == null || !OtcItems.isCleanPlate(carried)) return;
        // Example: a shelf at 15 while carrying 5 moves 3 and leaves 2 in hand.
        int moved = Math.min(carried.getCount(), SHELF_CAPACITY - state.getValue(plates));
        // A full shelf, or a count already above 18, leaves both shelf and hand unchanged.
        if (moved <= 0) return;
        level.setBlockAndUpdate(waiter.jobPos, state.setValue(plates, state.getValue(plates) + moved));
        carried.shrink(moved);
        waiter.setCarriedItem(carried.isEmpty() ? ItemStack.EMPTY : carried);
    }

    /** 机器周围工作范围内（水平 ±24、上下 12）离 from 最近、还有空位的盘架，没有则 null。 */
    static BlockPos findShelf(Level level, BlockPos machinePos, BlockPos from) {
        int radius = WaiterManager.SEARCH_RADIUS;
        int height = WaiterManager.SEARCH_HEIGHT;
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // Checks every position in the box each call, so with radius R and height H that is
        // (2R+1)²·(2H+1) block reads.
        for (BlockPos pos : BlockPos.betweenClosed(machinePos.offset(-radius, -height, -radius),
                machinePos.offset(radius, height, radius))) {
            // Unloaded positions are skipped rather than loaded.
            if (!level.isLoaded(pos) || !canStoreClean(level.getBlockState(pos))) continue;
            // Distance is squared and measured from `from`, not from the machine.
            double distance = pos.distSqr(from);
            // Strict comparison keeps the first-found shelf on ties.
            if (distance < bestDistance) {
                bestDistance = distance;
                // betweenClosed reuses one mutable position, so the winner must be copied.
                best = pos.immutable();
            }
        }
        return best;
    }
}
