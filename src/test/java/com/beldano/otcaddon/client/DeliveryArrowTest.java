/*
 * Tests the delivery arrow drawn while the player holds a takeout bag. The bag's custom data
 * carries ExpiryTick and a delivery_pos compound. game places the player at (0.5, 64, 0.5) facing
 * yaw 0, and draw renders one frame while holding a stack, summarising the captured vertices. The
 * tests check the arrow's position, when it is hidden, and how client config values move and
 * flatten it.
 */
package com.beldano.otcaddon.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.beldano.otcaddon.TestGame;
import com.mojang.blaze3d.vertex.BufferUploader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.ModLoader;

class DeliveryArrowTest {
    static final Minecraft MC = Minecraft.getInstance();
    static final String BAG = "ordertocook:takeout_bag";

    static CompoundTag pos(int x, Integer y, int z) {
        CompoundTag t = new CompoundTag();
        t.putInt("x", x);
        // A null y leaves the key out, to test a target without height.
        if (y != null) t.putInt("y", y);
        t.putInt("z", z);
        return t;
    }

    static ItemStack bag(String id, long expiry, Tag pos) {
        CompoundTag t = new CompoundTag();
        t.putLong("ExpiryTick", expiry);
        if (pos != null) t.put("delivery_pos", pos);
        ItemStack s = TestGame.stack(id, 1);
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
        return s;
    }

    static ItemStack bag(Tag pos) { return bag(BAG, Long.MAX_VALUE, pos); }

    static void game(String name) {
        new TestGame(name);
        MC.player.moveTo(0.5, 64, 0.5, 0, 0);
    }

    /** One frame holding the stack: {vertices, centre x, y, z (from the eyes), min y, max y}. */
    static double[] draw(ItemStack held) {
        MC.player.setItemSlot(EquipmentSlot.MAINHAND, held);
        BufferUploader.DRAWN.clear();
        MC.renderFrame(0);
        // Min and max start at 9 and -9 so the first vertex replaces both; with no vertices the
        // loop never runs, so the count is never divided by zero.
        double[] r = {BufferUploader.DRAWN.size(), 0, 0, 0, 9, -9};
        for (var v : BufferUploader.DRAWN) {
            r[1] += v.x() / r[0]; r[2] += v.y() / r[0]; r[3] += v.z() / r[0];
            r[4] = Math.min(r[4], v.y()); r[5] = Math.max(r[5], v.y());
        }
        return r;
    }

    @Test
    void arrowFloatsTwoBlocksTowardTheTargetBelowTheEyes() {
        game("ArrowTo");
        double[] a = draw(bag(pos(6, 64, 8)));
        assertTrue(a[0] > 0);
        // The horizontal offset to (6, 8) is (5.5, 7.5), about 9.3 long; two blocks along it is
        // about (1.18, 1.61), and -0.5 is below the eyes.
        assertArrayEquals(new double[] {1.2, -0.5, 1.6}, new double[] {a[1], a[2], a[3]}, 0.05);
    }

    @Test
    void noArrowWithoutAHeldLiveTargetOrNearIt() {
        game("ArrowNone");
        CompoundTag far = pos(6, 64, 8);
        // Any open screen hides the arrow.
        MC.setScreen(new Screen(Component.empty()) {});
        assertEquals(0, draw(bag(far))[0]);
        MC.setScreen(null);
        // No arrow for an expired bag, a non-bag item, a missing position, a position of the wrong
        // tag type, or a target one block from the player.
        for (ItemStack s : List.of(bag(BAG, 0, far), bag("minecraft:bread", Long.MAX_VALUE, far), bag(null),
                bag(new ListTag()), bag(pos(1, 65, 0))))
            assertEquals(0, draw(s)[0]);
        // A target without y draws exactly like one at y 63.
        double[] sea = draw(bag(pos(6, null, 8)));
        assertTrue(sea[0] > 0);
        assertArrayEquals(draw(bag(pos(6, 63, 8))), sea);
    }

    @Test
    void configLowersAndFlattensTheArrowOutOfRangeKeepsDefault(@TempDir Path dir) throws Exception {
        game("ArrowConfig");
        // A target three blocks higher makes the arrow tilt upward.
        ItemStack above = bag(pos(3, 67, 4));
        double[] d = draw(above);
        // It spans over 0.3 vertically and reaches farther above its centre than below.
        assertTrue(d[5] - d[4] > 0.3 && d[5] - d[2] > d[2] - d[4]);
        try {
            // A drop of 1.5 puts the centre 1.5 below the eyes, and a lean scale of 0 flattens it
            // to under 0.1 tall.
            double[] c = withConfig(dir.resolve("a"), "arrowDropBelowEye = 1.5\narrowLeanScale = 0\n", above);
            assertEquals(-1.5, c[2], 0.05);
            assertTrue(c[5] - c[4] < 0.1);
            // A drop of 3.5 draws identically to the defaults, so that value is rejected.
            assertArrayEquals(d, withConfig(dir.resolve("b"), "arrowDropBelowEye = 3.5\n", above));
        } finally {
            // Reloads configs from a directory with no config file, restoring defaults for later
            // tests.
            ModLoader.loadConfigs(TestGame.load(), dir.resolve("c"));
        }
    }

    static double[] withConfig(Path dir, String toml, ItemStack held) throws Exception {
        // Loads the TOML from config/otcaddon-client.toml under the given directory.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/otcaddon-client.toml"), toml);
        ModLoader.loadConfigs(TestGame.load(), dir);
        return draw(held);
    }
}
