// Stand-in for Order To Cook's BoardScreen.
package cn.breezeth.ordertocook.screen;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BoardScreen extends AbstractContainerScreen<BoardScreenHandler> {
    public BoardScreen(BoardScreenHandler menu, Inventory inventory, Component title) { super(menu, inventory, title); }
}
