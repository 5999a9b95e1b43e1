/*
 * Checks the addon's hooks into Order To Cook's compat APIs: which item stacks count as menu food,
 * how countertops answer ingredient and supply lookups, and that order lifecycle events are
 * logged. The countertop tests lay blocks in a row along x at y 64 in a fresh TestGame world. They
 * then call the static findSource lookups and the returned handler's count and extract. The
 * logging test attaches a capturing appender to the "otcaddon" logger and restores its level
 * afterwards.
 */
package com.beldano.otcaddon.compat;

import static cn.breezeth.ordertocook.api.RestaurantSupplyCompatApi.SupplyType.*;
import static com.beldano.otcaddon.TestGame.stack;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.breezeth.ordertocook.api.IngredientSourceCompatApi;
import cn.breezeth.ordertocook.api.MenuFoodCompatApi;
import cn.breezeth.ordertocook.api.MenuFoodCompatApi.Result;
import cn.breezeth.ordertocook.api.OrderLifecycleApi;
import cn.breezeth.ordertocook.api.RestaurantSupplyCompatApi;

import com.beldano.otcaddon.TestGame;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

class CompatTest {
    static final String CARROT = "minecraft:carrot";

    /**
     * Both context fields are null, so the evaluation has to decide from the stack alone.
     */
    static Result menu(ItemStack s) { return MenuFoodCompatApi.evaluate(s, new MenuFoodCompatApi.Context(null, null)); }

    static BlockPos p(int x) { return new BlockPos(x, 64, 0); }

    /**
     * Places a countertop at p(x) and puts the stack in the given slot; the container is returned
     * so a caller can fill more slots.
     */
    static Container top(TestGame g, int x, int slot, ItemStack s) {
        Container c = g.place(p(x), "ordertocook:countertop");
        c.setItem(slot, s);
        return c;
    }

    @Test
    void menuAllowsFoodWithItsNutritionAndPassesTheRest() {
        TestGame.load();
        // Food is allowed with its nutrition as the value: 5 for bread, 4 for an apple; stone,
        // which is not food, passes.
        assertEquals(Result.allow(5), menu(stack("minecraft:bread", 1)));
        assertEquals(Result.allow(4), menu(stack("minecraft:apple", 1)));
        assertEquals(Result.pass(), menu(stack("minecraft:stone", 1)));
        ItemStack empty = stack("minecraft:apple", 1);
        // An apple whose FOOD component is replaced by zero nutrition passes, so the nutrition
        // decides, not the item.
        empty.set(DataComponents.FOOD, new FoodProperties(0, 0F));
        assertEquals(Result.pass(), menu(empty));
    }

    @Test
    void idleCountertopDrawsIngredientsFromItsLinkedGroup() {
        TestGame g = new TestGame("Cook");
        // Row: x=0 has 3 carrots in slot 1, x=1 one carrot in slot 0, x=2 a furnace, x=3 4 carrots
        // in slot 5, x=4 stone, x=5 10 carrots in slot 1.
        top(g, 0, 1, stack(CARROT, 3));
        top(g, 1, 0, stack(CARROT, 1));
        g.level.setBlockAndUpdate(p(2), TestGame.block("minecraft:furnace").defaultBlockState());
        top(g, 3, 5, stack(CARROT, 4));
        g.level.setBlockAndUpdate(p(4), TestGame.block("minecraft:stone").defaultBlockState());
        top(g, 5, 1, stack(CARROT, 10));
        var src = IngredientSourceCompatApi.findSource(g.level, p(0));
        assertNotNull(src);
        // The x=1 countertop, with slot 0 filled, is not a source itself, and neither is x=5
        // beyond the stone.
        assertNull(IngredientSourceCompatApi.findSource(g.level, p(1)));
        assertNotNull(IngredientSourceCompatApi.findSource(g.level, p(3)));
        assertNull(IngredientSourceCompatApi.findSource(g.level, p(5)));
        // 7 can only be the 3 carrots at x=0 plus the 4 at x=3: the slot-0 carrot at x=1 is not
        // counted and the 10 at x=5 lie past the stone.
        assertEquals(7, src.count(g.level, p(0), CARROT));
        // An id that is not a valid resource location counts as zero instead of failing.
        assertEquals(0, src.count(g.level, p(0), "Bad Id!"));
        // A simulated extract reports the 5 it could take but leaves the count at 7; the real
        // extract then takes 5, leaving 2.
        assertEquals(5, src.extract(g.level, p(0), CARROT, 5, true));
        assertEquals(7, src.count(g.level, p(0), CARROT));
        assertEquals(5, src.extract(g.level, p(0), CARROT, 5, false));
        assertEquals(2, src.count(g.level, p(0), CARROT));
        // Asked at x=5, the same handler counts only the 10 carrots there.
        assertEquals(10, src.count(g.level, p(5), CARROT));
    }

    @Test
    void countertopsSupplyPackagingAndCleanPlatesOnly() {
        TestGame g = new TestGame("Cook");
        // Two leather in slot 1 serve as packaging and three clean plates in slot 2 as plates.
        top(g, 0, 1, stack("minecraft:leather", 2)).setItem(2, stack("ordertocook:clean_plate", 3));
        top(g, 1, 0, stack(CARROT, 1));
        var src = RestaurantSupplyCompatApi.findSource(g.level, p(0), PACKAGING);
        assertNotNull(src);
        assertEquals(1, src.extract(g.level, p(0), PACKAGING, 1, false));
        assertEquals(1, src.count(g.level, p(0), PACKAGING));
        // One handler serves both packaging and clean plates, while no countertop source exists
        // for dirty plates.
        assertSame(src, RestaurantSupplyCompatApi.findSource(g.level, p(0), CLEAN_PLATE));
        assertEquals(3, src.count(g.level, p(0), CLEAN_PLATE));
        assertNull(RestaurantSupplyCompatApi.findSource(g.level, p(0), DIRTY_PLATE));
    }

    @Test
    void everyOrderEventIsTracedAtDebugOnly() {
        TestGame.load();
        List<String> seen = new ArrayList<>();
        // Each event is recorded as its level followed by its formatted message, so the assertions
        // can check both.
        var app = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            public void append(LogEvent e) { seen.add(e.getLevel() + " " + e.getMessage().getFormattedMessage()); }
        };
        app.start();
        Logger log = (Logger) LogManager.getLogger("otcaddon");
        Level old = log.getLevel();
        // DEBUG lets the debug-only traces through; the finally block removes the appender and
        // restores the old level so later tests log as before.
        Configurator.setLevel("otcaddon", Level.DEBUG);
        log.addAppender(app);
        try {
            // One order per event type, with id "o" plus the type's ordinal and customer "Alice",
            // so each trace can be matched to its type.
            for (var t : OrderLifecycleApi.Type.values())
                OrderLifecycleApi.report(new OrderLifecycleApi.OrderEvent(t, new OrderLifecycleApi.Order("o" + t.ordinal(), "Alice", Map.of()), null));
        } finally {
            log.removeAppender(app);
            Configurator.setLevel("otcaddon", old);
        }
        // Exactly one line per type, and each must be at DEBUG and name the type, its order id and
        // the customer.
        assertEquals(OrderLifecycleApi.Type.values().length, seen.size(), seen::toString);
        for (var t : OrderLifecycleApi.Type.values())
            assertTrue(seen.stream().anyMatch(s -> s.startsWith("DEBUG") && s.contains(t.name()) && s.contains("o" + t.ordinal()) && s.contains("Alice")), t.name());
    }
}
