package com.beldano.otcaddon.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the money jar item, which places the money jar block.
 */
public final class AddonItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "otcaddon");

    /**
     * The block is looked up only when the item is built, so AddonBlocks must be registered on the
     * same bus.
     */
    public static final RegistryObject<BlockItem> MONEY_JAR = ITEMS.register("money_jar",
            () -> new BlockItem(AddonBlocks.MONEY_JAR.get(), new Item.Properties()));

    private AddonItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(AddonItems::creative);
    }

    /**
     * Adds the money jar to a single vanilla creative tab and leaves the other tabs unchanged.
     */
    private static void creative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(CreativeModeTabs.f_256791_)) {
            event.m_246326_(MONEY_JAR.get());
        }
    }
}
