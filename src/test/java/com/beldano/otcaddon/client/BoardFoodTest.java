/*
 * Tests adding foods to an open board through JEI clicks on the client. open places a board, uses
 * it so the server opens its menu, then wraps that menu in a client screen. click puts an
 * ingredient under the mouse and clicks, and shown reads every string drawn in one frame. JUnit
 * builds a new instance per test, so each test gets a fresh TestGame, and restore clears shared
 * client state afterwards.
 */
package com.beldano.otcaddon.client;

import static com.beldano.otcaddon.TestGame.stack;
import static org.junit.jupiter.api.Assertions.*;

import cn.breezeth.ordertocook.block.entity.BoardBlockEntity;
import cn.breezeth.ordertocook.screen.BoardScreen;
import cn.breezeth.ordertocook.screen.BoardScreenHandler;
import com.beldano.otcaddon.TestGame;
import com.beldano.otcaddon.network.AddonNetwork;
import mezz.jei.api.constants.VanillaTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BoardFoodTest {
    static final Minecraft mc = Minecraft.getInstance();
    static final BlockPos POS = new BlockPos(0, 64, 0);
    TestGame g = new TestGame("Boarder");

    BoardBlockEntity open() {
        BoardBlockEntity board = g.place(POS, "ordertocook:board");
        // Using the block with an empty hand opens the board menu, which becomes
        // player.containerMenu.
        g.level.getBlockState(POS).useWithoutItem(g.level, g.player, new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        mc.setScreen(new BoardScreen((BoardScreenHandler) g.player.containerMenu, g.client.getInventory(), Component.literal("Board")));
        return board;
    }

    static boolean click(String food, boolean shift, int button) {
        // A null food clears the ingredient under the mouse.
        ModLoader.jeiRuntime().setIngredientUnderMouse(food == null ? null
                : ModLoader.jeiRuntime().createTypedIngredient(VanillaTypes.ITEM_STACK, stack(food, 1), false).get());
        mc.shiftKeyDown = shift;
        // Returns whether the screen consumed the click.
        return mc.clickScreen(10, 10, button);
    }

    static String shown() { return String.join(" ", mc.renderFrame(0).drawnText()); }

    @AfterEach
    void restore() {
        click(null, false, 0);
        mc.setScreen(null);
        BoardHintOverlay.clear();
        mc.gui.setOverlayMessage(null, false);
    }

    @Test
    void shiftClickOnJeiFoodAddsItToTheOpenBoard() {
        BoardBlockEntity board = open();
        // The hint shows as soon as a board is open, before any click.
        assertEquals("Shift + left-click a food in JEI to add it to this board's menu", shown());
        assertTrue(click("minecraft:bread", true, 0));
        // The first board slot now holds bread.
        assertTrue(board.getItems().get(0).is(stack("minecraft:bread", 1).getItem()));
        assertEquals("Added Bread to the board's menu", shown());
    }

    @Test
    void serverAnswersEachStatusAndOtherClicksReachTheScreen() {
        BoardBlockEntity board = open();
        click("minecraft:bread", true, 0);
        click("minecraft:bread", true, 0);
        assertEquals("Bread is already on the board's menu", shown());
        // Fills the board with apples until tryAddTemplate refuses, so carrot hits the full-menu
        // case.
        while (board.tryAddTemplate(stack("minecraft:apple", 1))) {}
        click("minecraft:carrot", true, 0);
        assertEquals("The board's menu is full", shown());
        // Sends the request directly, bypassing JEI, to get the non-food reply.
        AddonNetwork.sendBoardFood(ResourceLocation.parse("minecraft:stone"));
        assertEquals("Stone is not a food", shown());
        // Without shift, with the right button or with no ingredient, the click is not consumed
        // and the previous message stays.
        assertFalse(click("minecraft:carrot", false, 0));
        assertFalse(click("minecraft:carrot", true, 1));
        assertFalse(click(null, true, 0));
        assertEquals("Stone is not a food", shown());
        // Closing only the server-side menu leaves the screen open while the server no longer sees
        // a board.
        g.player.closeContainer();
        click("minecraft:carrot", true, 0);
        assertEquals("Open a board first", shown());
        // With no screen open, the reply appears as the action-bar message instead.
        mc.setScreen(null);
        AddonNetwork.sendBoardFood(ResourceLocation.parse("minecraft:carrot"));
        assertEquals("Open a board first", mc.gui.getOverlayMessage().getString());
    }
}
