// Stand-in for Minecraft 1.21.1's SoundEvents: the sounds the waiter plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ALLAY_ITEM_TAKEN = of("entity.allay.item_taken");
    public static final SoundEvent ALLAY_ITEM_GIVEN = of("entity.allay.item_given");
    public static final SoundEvent ALLAY_THROW = of("entity.allay.item_thrown");
    public static final SoundEvent FISHING_BOBBER_SPLASH = of("entity.fishing_bobber.splash");

    private SoundEvents() {}

    /**
     * Not added to the sound registry, unlike Minecraft's SoundEvents.
     */
    private static SoundEvent of(String name) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)); }
}
