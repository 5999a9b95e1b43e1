// Stand-in for Order To Cook's washing table block entity (its plates live in the block state).
package cn.breezeth.ordertocook.block.entity;

import cn.breezeth.ordertocook.registry.OtcContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WashingTableBlockEntity extends BlockEntity {
    public WashingTableBlockEntity(BlockPos pos, BlockState state) { super(OtcContent.WASHING_TABLE_ENTITY, pos, state); }
}
