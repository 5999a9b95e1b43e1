package com.beldano.otcaddon.registry;

import com.beldano.otcaddon.waiter.AllayWaiter;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the allay waiter entity type under the otcaddon namespace.
 */
public final class AddonEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.f_256939_, "otcaddon");

    /**
     * Uses a 0.6 by 0.6 hitbox, a tracking range of 10 and an update interval of 2 ticks.
     */
    public static final RegistryObject<EntityType<AllayWaiter>> ALLAY_WAITER = ENTITY_TYPES.register(
            "allay_waiter",
            () -> EntityType.Builder.m_20704_(AllayWaiter::new, MobCategory.MISC)
                    .m_20699_(0.6F, 0.6F)
                    .m_20702_(10)
                    .m_20717_(2)
                    .m_20712_("otcaddon:allay_waiter")
    );

    private AddonEntities() {
    }

    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
    }
}
