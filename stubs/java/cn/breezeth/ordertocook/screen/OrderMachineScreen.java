// Stand-in for Order To Cook's OrderMachineScreen: its rename field shows only while renaming.
package cn.breezeth.ordertocook.screen;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class OrderMachineScreen extends AbstractContainerScreen<OrderMachineScreenHandler> {
    public OrderMachineScreen(OrderMachineScreenHandler menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    protected void init() {
        super.init();
        EditBox renameField = addRenderableWidget(new EditBox(font, leftPos + 8, topPos + 20, 160, 18, Component.empty()));
        renameField.setVisible(false);
    }
}
