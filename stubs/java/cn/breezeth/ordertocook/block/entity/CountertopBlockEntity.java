// Stand-in for Order To Cook's countertop: slot 0 (the work slot) and stock slots 1-12.
package cn.breezeth.ordertocook.block.entity;

import cn.breezeth.ordertocook.registry.OtcContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CountertopBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(13, ItemStack.EMPTY);

    public CountertopBlockEntity(BlockPos pos, BlockState state) { super(OtcContent.COUNTERTOP_ENTITY, pos, state); }

    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
}
