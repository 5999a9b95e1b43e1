// Stand-in for Order To Cook's TakeoutBoxScreen.
package cn.breezeth.ordertocook.screen;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class TakeoutBoxScreen extends AbstractContainerScreen<TakeoutBoxScreenHandler> {
    public TakeoutBoxScreen(TakeoutBoxScreenHandler menu, Inventory inventory, Component title) { super(menu, inventory, title); }
}
