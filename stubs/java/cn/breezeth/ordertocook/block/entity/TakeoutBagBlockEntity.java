// Stand-in for Order To Cook's placed takeout bag: the bag stack it holds.
package cn.breezeth.ordertocook.block.entity;

import cn.breezeth.ordertocook.registry.OtcContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TakeoutBagBlockEntity extends BlockEntity {
    private ItemStack bagStack = ItemStack.EMPTY;

    public TakeoutBagBlockEntity(BlockPos pos, BlockState state) { super(OtcContent.TAKEOUT_BAG_ENTITY, pos, state); }

    public ItemStack getBagStack() { return bagStack; }

    public void setBagStack(ItemStack stack) {
        bagStack = stack;
        setChanged();
    }
}
