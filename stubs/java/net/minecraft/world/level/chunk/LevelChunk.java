// Stand-in for Minecraft 1.21.1's LevelChunk: the block states and block entities of one 16x16 column.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Only stores or clears the state here. Minecraft's version returns the old state, calls
     * onRemove and updates block entities.
     */
    public void setBlockState(BlockPos pos, BlockState state) {
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
}
