// Stand-in for Order To Cook's plate shelf: PLATES counts the clean plates on it.
package cn.breezeth.ordertocook.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class PlateShelfBlock extends Block {
    public static final IntegerProperty PLATES = IntegerProperty.create("plates", 0, 18);

    public PlateShelfBlock(Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(PLATES); }
}
