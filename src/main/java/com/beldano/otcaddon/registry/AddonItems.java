/*
 * Registers the money jar's block item and, through register, adds it to the Functional Blocks
 * creative tab when that tab's contents are built.
 */
package com.beldano.otcaddon.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class AddonItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "otcaddon");

    /**
     * The supplier reads the block holder only when items register, after blocks, so the block
     * exists by then.
     */
    public static final DeferredHolder<Item, BlockItem> MONEY_JAR = ITEMS.register("money_jar",
            () -> new BlockItem(AddonBlocks.MONEY_JAR.get(), new Item.Properties()));

    private AddonItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(AddonItems::creative);
    }

    private static void creative(BuildCreativeModeTabContentsEvent event) {
        // The event fires for each tab; the key check keeps the jar out of the others.
        if (event.getTabKey().equals(CreativeModeTabs.FUNCTIONAL_BLOCKS)) {
            event.accept(MONEY_JAR.get());
        }
    }
}
