// Stand-in for Order To Cook's CoinUtils: counts, gives and takes chef coins in a player's inventory.
package cn.breezeth.ordertocook.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class CoinUtils {
    private static final int[] VALUES = {10_000, 100, 20, 5, 1};

    private CoinUtils() {}

    private static Item coin(int value) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("ordertocook", "chef_coin_" + value));
    }

    private static int valueOf(ItemStack stack) {
        for (int value : VALUES) if (!stack.isEmpty() && stack.is(coin(value))) return value;
        return 0;
    }

    public static int countCoins(Player player) {
        int total = 0;
        for (ItemStack stack : player.getInventory().items) total += valueOf(stack) * stack.getCount();
        return total;
    }

    /** Largest coins first; what the inventory cannot hold drops at the player's feet. */
    public static void giveCoins(Player player, int amount) {
        int remaining = amount;
        for (int value : VALUES) {
            int count = remaining / value;
            remaining -= count * value;
            while (count > 0) {
                ItemStack stack = new ItemStack(coin(value), Math.min(64, count));
                count -= stack.getCount();
                if (!player.getInventory().add(stack)) Block.popResource(player.level(), player.blockPosition(), stack);
            }
        }
    }

    /** Takes the price and gives back the change; takes nothing when the player has too little. */
    public static boolean tryConsumeWithChange(Player player, int price) {
        int total = countCoins(player);
        if (total < price) return false;
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) if (valueOf(inventory.getItem(i)) > 0) inventory.setItem(i, ItemStack.EMPTY);
        giveCoins(player, total - price);
        return true;
    }
}
