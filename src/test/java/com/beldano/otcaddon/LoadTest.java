/*
 * Loads the mod once and asserts that its compat hooks, registry entries, network payloads and
 * creative-tab entry exist under the otcaddon namespace.
 */
package com.beldano.otcaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import cn.breezeth.ordertocook.api.IngredientSourceCompatApi;
import cn.breezeth.ordertocook.api.MenuFoodCompatApi;
import cn.breezeth.ordertocook.api.OrderLifecycleApi;
import cn.breezeth.ordertocook.api.RestaurantSupplyCompatApi;

import com.beldano.otcaddon.registry.AddonBlocks;
import com.beldano.otcaddon.registry.AddonEntities;
import com.beldano.otcaddon.registry.AddonItems;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class LoadTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("otcaddon", path);
    }

    @Test
    void loadingTheModRegistersItsContentHooksAndPayloads() {
        TestGame.load();
        // assertEquals on whole lists demands exactly one registered id for each of these three
        // APIs.
        assertEquals(List.of(id("registered_foods")), MenuFoodCompatApi.registeredIds());
        assertEquals(List.of(id("connected_countertops")), IngredientSourceCompatApi.registeredIds());
        assertEquals(List.of(id("connected_countertops")), RestaurantSupplyCompatApi.registeredIds());
        // containsAll leaves room for other lifecycle listeners.
        assertTrue(OrderLifecycleApi.registeredIds().containsAll(List.of(id("order_trace"), id("packed_bookmark_cleanup"))));

        // Each lookup by id must return the very object held by the mod's registry holder.
        assertEquals(AddonBlocks.MONEY_JAR.get(), BuiltInRegistries.BLOCK.get(id("money_jar")));
        assertEquals(AddonItems.MONEY_JAR.get(), BuiltInRegistries.ITEM.get(id("money_jar")));
        assertEquals(AddonBlocks.MONEY_JAR_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("money_jar")));
        assertEquals(AddonEntities.ALLAY_WAITER.get(), BuiltInRegistries.ENTITY_TYPE.get(id("allay_waiter")));

        // Payload names are passed as the failure message, so a missing one is named; client-bound
        // and server-bound names are checked separately.
        for (String payload : List.of("board_food_result", "clear_packed_bookmarks", "waiter_status"))
            assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(id(payload)), payload);
        for (String payload : List.of("add_board_food", "waiter_action"))
            assertTrue(PayloadRegistrar.TO_SERVER.containsKey(id(payload)), payload);

        assertTrue(CreativeModeTabs.TABS.get(CreativeModeTabs.FUNCTIONAL_BLOCKS).getDisplayItems().stream()
                .anyMatch(stack -> stack.is(AddonItems.MONEY_JAR.get())));
        // The building blocks tab's display list must be empty.
        assertTrue(CreativeModeTabs.TABS.get(CreativeModeTabs.BUILDING_BLOCKS).getDisplayItems().isEmpty());
    }
}
