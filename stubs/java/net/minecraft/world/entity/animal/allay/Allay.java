// Stand-in for Minecraft 1.21.1's Allay: only what its renderer reads.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Allay extends LivingEntity {
    public Allay(EntityType<? extends Allay> type, Level level) { super(type, level); }

    /** How far the arms are raised to hold an item, 0 to 1. */
    public float getHoldingItemAnimationProgress(float partialTicks) { return getMainHandItem().isEmpty() ? 0.0F : 1.0F; }
}
