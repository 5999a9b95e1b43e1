/*
 * Maps the base mod's chef coin items to their values and back through registry ids in the
 * ordertocook namespace.
 */
package com.beldano.otcaddon.money;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class OtcCoins {
    /**
     * Ordered from largest to smallest; deposit's greedy split relies on this order.
     */
    public static final int[] VALUES = {10_000, 100, 20, 5, 1};

    private OtcCoins() {}

    public static ItemStack stack(int value, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("ordertocook", "chef_coin_" + value)), count);
    }

    public static int value(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!"ordertocook".equals(id.getNamespace())) return 0;
        // Any other path, or any other namespace, is worth 0, which isCoin treats as not a coin.
        return switch (id.getPath()) {
            case "chef_coin_1" -> 1;
            case "chef_coin_5" -> 5;
            case "chef_coin_20" -> 20;
            case "chef_coin_100" -> 100;
            case "chef_coin_10000" -> 10_000;
            default -> 0;
        };
    }

    public static boolean isCoin(ItemStack stack) {
        return value(stack) > 0;
    }
}
