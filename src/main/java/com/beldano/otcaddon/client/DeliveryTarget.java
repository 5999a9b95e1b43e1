package com.beldano.otcaddon.client;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Reads delivery coordinates stored inside an OTC takeout bag's
 * {@code minecraft:custom_data} component.
 */
public final class DeliveryTarget {

    private static final String OTC_NAMESPACE = "ordertocook";
    private static final String TAKEOUT_BAG_PATH = "takeout_bag";
    private static final String DELIVERY_POS = "delivery_pos";
    private static final String EXPIRY_TICK = "ExpiryTick";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_Z = "z";

    private final int x;
    private final int y;
    private final int z;

    private DeliveryTarget(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int x() { return x; }
    public int y() { return y; }
    public int z() { return z; }

    /**
     * Returns the delivery target of the takeout bag held in the player's main hand, or
     * {@code null} if the held item is not a bag, is expired, or carries no delivery
     * position.
     */
    public static DeliveryTarget heldBy(Player player) {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            return null;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(held.getItem());
        if (!OTC_NAMESPACE.equals(id.getNamespace()) || !TAKEOUT_BAG_PATH.equals(id.getPath())) {
            return null;
        }
        return fromTakeoutBag(held, player);
    }

    private static DeliveryTarget fromTakeoutBag(ItemStack bag, Player player) {
        CustomData customData = bag.get(DataComponents.CUSTOM_DATA);
        if (customData == null || !customData.contains(DELIVERY_POS)) {
            return null;
        }
        CompoundTag tag = customData.copyTag();
        // The quick contains check above does not check the tag type; a delivery_pos that is not a
        // compound is rejected here.
        if (!tag.contains(DELIVERY_POS, Tag.TAG_COMPOUND)) {
            return null;
        }
        /* A bag past ExpiryTick no longer counts — don't render a stale arrow. */
        if (tag.contains(EXPIRY_TICK, Tag.TAG_LONG)
                && player.level().getGameTime() >= tag.getLong(EXPIRY_TICK)) {
            return null;
        }
        CompoundTag pos = tag.getCompound(DELIVERY_POS);
        // X and Z are required; a missing or non-int value yields no target.
        if (!pos.contains(KEY_X, Tag.TAG_INT) || !pos.contains(KEY_Z, Tag.TAG_INT)) {
            return null;
        }
        int ix = pos.getInt(KEY_X), iz = pos.getInt(KEY_Z);
        // Without a stored Y, the target falls back to the level's sea level.
        int iy = pos.contains(KEY_Y, Tag.TAG_INT) ? pos.getInt(KEY_Y) : player.level().getSeaLevel();
        return new DeliveryTarget(ix, iy, iz);
    }
}
