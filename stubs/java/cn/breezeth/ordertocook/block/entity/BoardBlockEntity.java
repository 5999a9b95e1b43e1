// Stand-in for Order To Cook's menu board: a fixed number of template slots, opened as a board menu.
package cn.breezeth.ordertocook.block.entity;

import cn.breezeth.ordertocook.registry.OtcContent;
import cn.breezeth.ordertocook.screen.BoardScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BoardBlockEntity extends BlockEntity implements MenuProvider {
    public static final int TEMPLATE_SLOTS = 9;
    private final NonNullList<ItemStack> items = NonNullList.withSize(TEMPLATE_SLOTS, ItemStack.EMPTY);

    public BoardBlockEntity(BlockPos pos, BlockState state) { super(OtcContent.BOARD_ENTITY, pos, state); }

    public NonNullList<ItemStack> getItems() { return items; }

    /** Puts one of the item in the first free template slot; false when the board is full. */
    public boolean tryAddTemplate(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) continue;
            items.set(i, stack.copyWithCount(1));
            setChanged();
            return true;
        }
        return false;
    }

    @Override public Component getDisplayName() { return Component.translatable("block.ordertocook.board"); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new BoardScreenHandler(containerId, inventory, this);
    }
}
