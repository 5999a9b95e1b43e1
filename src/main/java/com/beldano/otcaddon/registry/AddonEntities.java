/*
 * Registers the allay waiter entity type in a deferred register under the otcaddon namespace;
 * register must receive the mod event bus for the type to exist.
 */
package com.beldano.otcaddon.registry;

import com.beldano.otcaddon.waiter.AllayWaiter;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class AddonEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "otcaddon");

    /**
     * Hitbox is 0.6 by 0.6 blocks; clients track it within 10 chunks and get position updates
     * every 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AllayWaiter>> ALLAY_WAITER = ENTITY_TYPES.register(
            "allay_waiter",
            () -> EntityType.Builder.of(AllayWaiter::new, MobCategory.MISC)
                    .sized(0.6F, 0.6F)
                    .clientTrackingRange(10)
                    .updateInterval(2)
                    .build("otcaddon:allay_waiter")
    );

    private AddonEntities() {
    }

    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
    }
}
