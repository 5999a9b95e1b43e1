/*
 * Tests two behaviours around GeckoLib: restoring baked animations removed from a newly reloaded
 * cache, and dropping missing-animation log messages. logged collects every log event raised while
 * an action runs by briefly attaching an appender to the root logger. ticks advances the client a
 * given number of ticks.
 */
package com.beldano.otcaddon.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.beldano.otcaddon.TestGame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.GeckoLibCache;

class GeckoLibRepairTest {
    /** Runs the action and returns "logger: message" of everything logged meanwhile. */
    static List<String> logged(Runnable action) {
        List<String> out = new ArrayList<>();
        // No filter and no layout; append records the logger name and the formatted message.
        var app = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override public void append(LogEvent e) { out.add(e.getLoggerName() + ": " + e.getMessage().getFormattedMessage()); }
        };
        app.start();
        LoggerConfig root = ((LoggerContext) LogManager.getContext(false)).getConfiguration().getRootLogger();
        root.addAppender(app, null, null);
        // Removed by name in finally, so a failing action cannot leave the appender attached.
        try { action.run(); } finally { root.removeAppender("capture"); }
        return out;
    }

    static void ticks(int n) { for (int i = 0; i < n; i++) Minecraft.getInstance().tick(); }

    @Test
    void missingAnimationsAreBakedBack60TicksAfterANewCacheIsSeen() {
        TestGame.load();
        var a = ResourceLocation.parse("otctest:animations/a.json");
        var ours = List.of(a, ResourceLocation.parse("otctest:animations/b.json"));
        // Runs twice so that a second reload, which produces a new cache map, must be repaired
        // again.
        for (int map = 0; map < 2; map++) {
            GeckoLibCache.reload(Minecraft.getInstance().getResourceManager());
            var cache = GeckoLibCache.getBakedAnimations();
            // Keeps the baked animation so the restored one can be compared for equality.
            var baked = cache.get(a);
            ours.forEach(cache::remove);
            // Both entries are still absent after 60 ticks.
            ticks(60);
            assertFalse(cache.containsKey(a));
            // During the next 61 ticks both return, with a single otcaddon log line mentioning the
            // count 2.
            var log = logged(() -> ticks(61)).stream().filter(s -> s.startsWith("otcaddon:")).toList();
            assertTrue(cache.keySet().containsAll(ours));
            assertEquals(baked, cache.get(a));
            assertEquals(1, log.size());
            assertTrue(log.get(0).contains(" 2 "), log.get(0));
            // Removing them again from the same cache is not repaired within 200 ticks; repair
            // happens once per new cache.
            ours.forEach(cache::remove);
            ticks(200);
            assertFalse(cache.containsKey(a));
        }
    }

    @Test
    void missingAnimationMessagesAreDroppedFromAnyLogger() {
        TestGame.load();
        // The same missing-animation error is sent through two loggers, each followed by an
        // unrelated warning.
        var log = logged(() -> {
            for (String name : List.of("GeckoLib", "otctest")) {
                LogManager.getLogger(name).error("{}: Unable to find animation: walk zq", "geo");
                LogManager.getLogger(name).warn("Model zq ready");
            }
        });
        // Only the warnings get through; filtering on zq ignores unrelated log lines.
        assertEquals(List.of("GeckoLib: Model zq ready", "otctest: Model zq ready"),
                log.stream().filter(s -> s.contains("zq")).toList());
    }
}
