/*
 * Drives waiter hiring through Order To Cook's machine screen on the client. open() builds a world
 * with an order machine owned by the player at a given restaurant level and opens its menu by
 * using the block. It then wraps that menu in an OrderMachineScreen and takes its first button.
 * click() presses that button, and frame() renders one frame and returns the text drawn.
 * WaiterTeams keeps the hired level, owner and active waiter per machine position, and the last
 * test saves and reloads that data.
 */
package com.beldano.otcaddon.waiter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;
import cn.breezeth.ordertocook.screen.OrderMachineScreen;
import cn.breezeth.ordertocook.screen.OrderMachineScreenHandler;

import com.beldano.otcaddon.TestGame;
import com.beldano.otcaddon.client.BoardHintOverlay;
import com.beldano.otcaddon.money.MoneyJarBlockEntity;
import com.beldano.otcaddon.network.AddonNetwork;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class WaiterHireTest {
    static final BlockPos POS = new BlockPos(1, 64, 0);
    static final Minecraft MC = Minecraft.getInstance();
    TestGame g;
    OrderMachineBlockEntity machine;
    OrderMachineScreen screen;
    Button button;

    void open(String name, int level) {
        g = new TestGame(name);
        machine = g.place(POS, "ordertocook:order_machine");
        machine.setOwner(name);
        machine.setRestaurantLevel(level);
        // Using the block opens the server-side menu; its containerId is reused for the client
        // handler so both sides refer to the same menu.
        g.level.getBlockState(POS).useWithoutItem(g.level, g.player, new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        var inv = g.client.getInventory();
        screen = new OrderMachineScreen(new OrderMachineScreenHandler(g.player.containerMenu.containerId, inv, null), inv, Component.empty());
        MC.setScreen(screen);
        // The first Button among the screen's children is the hire button the tests press.
        button = (Button) screen.children().stream().filter(c -> c instanceof Button).findFirst().orElseThrow();
    }

    String frame() {
        // All text drawn in one frame, joined with "|" so it can be searched or compared as a
        // whole.
        return String.join("|", MC.renderFrame(0).drawnText());
    }

    String click() {
        // Clearing old hints first means the returned frame shows only messages caused by this
        // click.
        BoardHintOverlay.clear();
        MC.clickScreen(button.getX() + 1, button.getY() + 1, 0);
        return frame();
    }

    @AfterEach
    void close() {
        MC.setScreen(null);
        BoardHintOverlay.clear();
        g.player.closeContainer();
    }

    @Test
    void ownerHiresAWaiterFromTheMachineScreen() {
        open("Hirer", 3);
        // A jar beside the machine with 100 coins pays for the first hire.
        MoneyJarBlockEntity jar = g.place(new BlockPos(2, 64, 0), "otcaddon:money_jar");
        jar.deposit(100);
        assertEquals(screen.getGuiLeft() + 184, button.getX());
        assertEquals(screen.getGuiTop() + 126, button.getY());
        // The cap shown equals the restaurant level, 3.
        assertTrue(frame().contains("Waiters 0/3"));
        String shown = click();
        // The hire takes the jar's whole 100, sets team level 1 and records the player as owner;
        // the next hire costs 200.
        assertEquals(0, jar.balance());
        assertEquals(1, WaiterTeams.get(g.level).levelAt(POS));
        assertEquals(g.player.getUUID(), WaiterTeams.get(g.level).ownerAt(POS));
        assertTrue(shown.contains("Hired a waiter (1/3)") && shown.contains("Waiters 1/3"), shown);
        assertTrue(button.getTooltip().message().getString().contains("Next hire costs 200 coins"));
    }

    @Test
    void refusalsResendAndRenameShift() {
        open("Refused", 3);
        // With no coins the hire is refused and no team is made; a machine owned by another name
        // is refused as well.
        assertTrue(click().contains("Not enough coins: hiring costs 100"));
        assertTrue(WaiterTeams.get(g.level).isEmpty());
        machine.setOwner("Other");
        assertTrue(click().contains("Only this restaurant's owner can hire its waiters"));
        machine.setRestaurantLevel(5);
        var at = g.player.position();
        // Standing 40 blocks away, the click adds no message: the frame holds only the unchanged
        // "Waiters 0/3".
        g.player.setPos(40, 64, 0);
        assertEquals("Waiters 0/3", click());
        g.player.setPos(at);
        machine.setOwner("Refused");
        machine.setRestaurantLevel(1);
        WaiterTeams.get(g.level).setLevel(POS, 1, g.player.getUUID());
        // At level 1 with one waiter already hired the cap is reached, and the button goes
        // inactive.
        assertTrue(click().contains("All 1 waiters are hired"));
        assertFalse(button.active);
        machine.setRestaurantLevel(0);
        // Sent directly because the button is inactive, the action shows the refusal for level
        // zero.
        AddonNetwork.sendWaiterAction(0);
        assertTrue(frame().contains("Raise the restaurant level to hire waiters"));
        machine.setRestaurantLevel(5);
        // After the level rises to 5 and 20 ticks pass, the screen shows the new cap and the
        // button is active again.
        g.tick(20);
        assertTrue(frame().contains("Waiters 1/5"));
        assertTrue(button.active);
        // Showing the screen's edit boxes moves the button down to guiTop + 152 on the next frame.
        screen.children().stream().filter(c -> c instanceof EditBox).forEach(c -> ((EditBox) c).setVisible(true));
        frame();
        assertEquals(screen.getGuiTop() + 152, button.getY());
    }

    @Test
    void teamsSaveAndReload() {
        g = new TestGame("Saver");
        UUID owner = g.player.getUUID(), waiter = UUID.randomUUID();
        WaiterTeams.get(g.level).setLevel(POS, 2, owner);
        WaiterTeams.get(g.level).setActive(POS, waiter);
        g.level.getDataStorage().save();
        WaiterTeams back = WaiterTeams.get(g.level);
        assertEquals(2, back.levelAt(POS));
        assertEquals(owner, back.ownerAt(POS));
        assertEquals(waiter, back.activeAt(POS));
        // At level 2 the cost paid for each hire is kept: 100 and then 200.
        assertArrayEquals(new int[] {100, 200}, back.snapshot().get(0).paidCosts());
        back.setDirty();
        g.level.getDataStorage().save();
        // 10 is the NBT compound type. The saved entry has "Level" removed, "Hired" set to 3 and
        // an unreadable "Owner"; the reload reads level 3 from "Hired", drops the owner and keeps
        // the active waiter.
        CompoundTag entry = g.level.getDataStorage().readTagFromDisk("otcaddon_waiters").getCompound("data").getList("Teams", 10).getCompound(0);
        entry.remove("Level");
        entry.putInt("Hired", 3);
        entry.putString("Owner", "bad");
        back = WaiterTeams.get(g.level);
        assertEquals(3, back.levelAt(POS));
        assertNull(back.ownerAt(POS));
        assertEquals(waiter, back.activeAt(POS));
    }
}
