// Stand-in for Order To Cook's board menu.
package cn.breezeth.ordertocook.screen;

import cn.breezeth.ordertocook.block.entity.BoardBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class BoardScreenHandler extends AbstractContainerMenu {
    private final BoardBlockEntity board;

    public BoardScreenHandler(int containerId, Inventory inventory, BoardBlockEntity board) {
        super(null, containerId);
        this.board = board;
    }

    public BoardBlockEntity getTemplates() { return board; }

    @Override public boolean stillValid(Player player) { return board == null || Container.stillValidBlockEntity(board, player); }
}
