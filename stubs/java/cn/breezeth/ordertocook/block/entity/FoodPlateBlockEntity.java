// Stand-in for Order To Cook's plate display: the plate on it, and whether a customer is eating from it.
package cn.breezeth.ordertocook.block.entity;

import cn.breezeth.ordertocook.registry.OtcContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FoodPlateBlockEntity extends BlockEntity {
    private ItemStack plateStack = ItemStack.EMPTY;
    private boolean eatingSequenceActive;

    public FoodPlateBlockEntity(BlockPos pos, BlockState state) { super(OtcContent.FOOD_PLATE_DISPLAY_ENTITY, pos, state); }

    public ItemStack getPlateStack() { return plateStack; }

    public void setPlateStack(ItemStack stack) {
        plateStack = stack;
        setChanged();
    }

    public boolean isEatingSequenceActive() { return eatingSequenceActive; }
    public void setEatingSequenceActive(boolean active) { eatingSequenceActive = active; }
}
