// Stand-in for Minecraft 1.21.1's ClientLevel: the client's view of the integrated server's level.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final Level source;

    /**
     * Reads the server level directly; Minecraft's client level keeps its own copy, updated from
     * packets.
     */
    public ClientLevel(Level source) {
        super(source.dimension(), true);
        this.source = source;
    }

    @Override public long getGameTime() { return source.getGameTime(); }
    @Override public BlockState getBlockState(BlockPos pos) { return source.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return source.getBlockEntity(pos); }
    @Override public List<Entity> getAllEntities() { return source.getAllEntities(); }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return source.getEntitiesOfClass(type, box, filter);
    }
}
