/*
 * Recognises and creates the ordertocook clean and dirty plate items purely by registry id, so
 * callers need no compile-time link to that mod's item classes.
 */
package com.beldano.otcaddon.waiter;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Order To Cook's plate items, matched by registry id so no Order To Cook class is linked.
 */
final class OtcItems {
    private static final ResourceLocation CLEAN_PLATE = ResourceLocation.fromNamespaceAndPath("ordertocook", "clean_plate");
    private static final ResourceLocation DIRTY_PLATE = ResourceLocation.fromNamespaceAndPath("ordertocook", "dirty_plate");

    private OtcItems() {
    }

    static boolean isCleanPlate(ItemStack stack) {
        return is(stack, CLEAN_PLATE);
    }

    static boolean isDirtyPlate(ItemStack stack) {
        return is(stack, DIRTY_PLATE);
    }

    static ItemStack cleanPlates(int count) {
        // If the id is not registered, the item registry returns its default, air, so the stack
        // comes out empty.
        return new ItemStack(BuiltInRegistries.ITEM.get(CLEAN_PLATE), count);
    }

    static ItemStack dirtyPlate() {
        return new ItemStack(BuiltInRegistries.ITEM.get(DIRTY_PLATE));
    }

    private static boolean is(ItemStack stack, ResourceLocation id) {
        // Null and empty stacks are rejected before the registry key of the item is compared with
        // the wanted id.
        return stack != null && !stack.isEmpty() && id.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
