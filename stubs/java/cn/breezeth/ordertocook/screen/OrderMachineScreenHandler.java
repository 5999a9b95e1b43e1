// Stand-in for Order To Cook's order machine menu.
package cn.breezeth.ordertocook.screen;

import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class OrderMachineScreenHandler extends AbstractContainerMenu {
    private final OrderMachineBlockEntity machine;

    /** On the client the machine is null. */
    public OrderMachineScreenHandler(int containerId, Inventory inventory, OrderMachineBlockEntity machine) {
        super(null, containerId);
        this.machine = machine;
    }

    public OrderMachineBlockEntity getMachineIfServer() {
        return machine != null && machine.getLevel() != null && !machine.getLevel().isClientSide ? machine : null;
    }

    @Override public boolean stillValid(Player player) { return machine == null || Container.stillValidBlockEntity(machine, player); }
}
