// Stand-in for Order To Cook's washing table: PLATES counts the dirty plates in it.
package cn.breezeth.ordertocook.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class WashingTableBlock extends OtcEntityBlock {
    public static final IntegerProperty PLATES = IntegerProperty.create("plates", 0, 10);

    public WashingTableBlock(Properties properties, Supplier<BlockEntityType<?>> type) { super(properties, type); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(PLATES); }
}
