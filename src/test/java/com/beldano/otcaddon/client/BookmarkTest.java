/*
 * Tests the takeout box's query square, which bookmarks the box's missing ingredients in JEI, and
 * the cleanup that removes those bookmarks when an order is packed. openBox bookmarks bread first
 * and opens a box listing bread, apple and carrot, so bread is never a query bookmark. pack
 * reports a PACKED order event for the given foods. restore removes all bookmarks and resets the
 * query tracking so tests do not leak into each other.
 */
package com.beldano.otcaddon.client;

import static org.junit.jupiter.api.Assertions.*;

import cn.breezeth.ordertocook.api.OrderLifecycleApi;
import cn.breezeth.ordertocook.api.OrderLifecycleApi.Order;
import cn.breezeth.ordertocook.api.OrderLifecycleApi.OrderEvent;
import cn.breezeth.ordertocook.screen.TakeoutBoxScreen;
import cn.breezeth.ordertocook.screen.TakeoutBoxScreenHandler;
import com.beldano.otcaddon.TestGame;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.common.Internal;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BookmarkTest {
    static final Minecraft mc = Minecraft.getInstance();
    TestGame g = new TestGame("Packer");
    JeiRuntime jei = ModLoader.jeiRuntime();
    TakeoutBoxScreen box;

    static ITypedIngredient<?> typed(Item item) {
        return ModLoader.jeiRuntime().createTypedIngredient(VanillaTypes.ITEM_STACK, new ItemStack(item), false).get();
    }

    static List<?> marks(Item... items) { return Stream.of(items).map(BookmarkTest::typed).toList(); }

    void openBox() {
        jei.add(typed(Items.BREAD));
        int[] ids = Stream.of(Items.BREAD, Items.APPLE, Items.CARROT).mapToInt(BuiltInRegistries.ITEM::getId).toArray();
        mc.setScreen(box = new TakeoutBoxScreen(new TakeoutBoxScreenHandler(1, g.client.getInventory(), ids), g.client.getInventory(), Component.literal("Box")));
    }

    /**
     * Clicks the query square at offset dx from its left edge; dx -1 misses, while 0 and 15 hit.
     */
    boolean query(int dx) { return mc.clickScreen(box.getGuiLeft() + 156 + dx, box.getGuiTop() + 4, 0); }

    static String shown() { return String.join(" ", mc.renderFrame(0).drawnText()); }

    static void pack(Player player, String... foods) {
        // Each food maps to quantity 1; toMap throws on a repeated food name.
        OrderLifecycleApi.report(new OrderEvent(OrderLifecycleApi.Type.PACKED, new Order("o1", "Alex",
                Stream.of(foods).collect(java.util.stream.Collectors.toMap(f -> f, f -> 1))), player));
    }

    @AfterEach
    void restore() {
        jei.getBookmarks().forEach(jei::remove);
        MissingFoodBookmarks.reset();
        mc.setScreen(null);
        BoardHintOverlay.clear();
    }

    @Test
    void queryBookmarksTheMissingIngredientsNotAlreadyMarked() {
        openBox();
        assertEquals("Click the query square to bookmark the missing ingredients in JEI", shown());
        query(-1);
        // A click one pixel left of the square adds nothing.
        assertEquals(marks(Items.BREAD), jei.getBookmarks());
        query(0);
        // Apple and carrot are appended after the existing bread, giving the count of 2 in the
        // message.
        assertEquals(marks(Items.BREAD, Items.APPLE, Items.CARROT), jei.getBookmarks());
        assertEquals("Bookmarked 2 missing ingredient(s) in JEI", shown());
        query(15);
        assertEquals("The missing ingredients are already bookmarked", shown());
        // Simulates JEI being absent by notifying the plugin and clearing the runtime, then
        // restores both in finally so later tests still have JEI.
        JeiBoardPlugin plugin = new JeiBoardPlugin();
        plugin.onRuntimeUnavailable();
        Internal.setRuntime(null);
        try {
            query(0);
            assertEquals("JEI is not installed, so missing ingredients cannot be bookmarked", shown());
        } finally {
            Internal.setRuntime(jei);
            plugin.onRuntimeAvailable(jei);
        }
    }

    @Test
    void packedOrderRemovesOnlyTheQueryBookmarksUntilLoggingOut() {
        openBox();
        query(0);
        // Only apple goes: bread was bookmarked before the query, carrot was not packed, and the
        // unparseable id is ignored.
        pack(g.player, "minecraft:bread", "minecraft:apple", "Not An Id");
        assertEquals(marks(Items.BREAD, Items.CARROT), jei.getBookmarks());
        assertEquals("Removed 1 bookmark(s) of packed foods", shown());
        // An event without a player removes nothing.
        pack(null, "minecraft:carrot");
        assertEquals(marks(Items.BREAD, Items.CARROT), jei.getBookmarks());
        // After logging out and back in, the earlier query bookmarks are no longer tracked, so
        // packing carrot leaves it.
        mc.disconnect();
        mc.joinWorld(g.server, g.player);
        pack(g.player, "minecraft:carrot");
        assertEquals(marks(Items.BREAD, Items.CARROT), jei.getBookmarks());
    }
}
