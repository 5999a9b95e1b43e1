// Stand-in for Minecraft 1.21.1's Level: blocks by chunk, block entities, entities and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    public int getSeaLevel() { return 63; }
    /**
     * Any height in this fixed range counts as loaded, with no check that a chunk is loaded as the
     * game makes.
     */
    public boolean isLoaded(BlockPos pos) { return pos.getY() >= -64 && pos.getY() < 320; }

    /** The chunk at these chunk coordinates, if anything was ever placed in it. */
    public LevelChunk getChunkIfExists(int chunkX, int chunkZ) { return chunks.get(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL)); }

    private LevelChunk chunk(BlockPos pos) {
        return chunks.computeIfAbsent(((long) (pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xFFFFFFFFL), key -> new LevelChunk());
    }

    @Override public BlockState getBlockState(BlockPos pos) { return chunk(pos).getBlockState(pos); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = chunk(pos).getBlockEntities().get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    /**
     * The flags are ignored here, so none of the neighbour or client updates follow that the
     * game's setBlock sends according to them.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isLoaded(pos)) return false;
        LevelChunk chunk = chunk(pos);
        BlockState old = chunk.getBlockState(pos);
        if (old.equals(state)) return false;
        chunk.setBlockState(pos, state);
        old.onRemove(this, pos, state, false);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity be = chunk.getBlockEntities().get(pos);
            if (be == null || be.isRemoved()) setBlockEntity(entityBlock.newBlockEntity(pos, state));
            else be.setBlockState(state);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * This always sets air and ignores moving, while the game's removeBlock leaves the block form
     * of any fluid at the position.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public void setBlockEntity(BlockEntity be) {
        if (be == null) return;
        be.setLevel(this);
        chunk(be.getBlockPos()).getBlockEntities().put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = chunk(pos).getBlockEntities().remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Comparators are not modelled by the stand-in, so no neighbour reacts. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}

    /** The stand-in has no sound device. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() { return entities.stream().filter(e -> !e.isRemoved()).toList(); }

    /**
     * This tests each entity's position point against the box, while the game tests whether the
     * entity's bounding box intersects it.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (type.isInstance(entity) && !entity.isRemoved() && box.contains(entity.position()) && filter.test(type.cast(entity)))
                found.add(type.cast(entity));
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    /** One game tick: time advances and every entity ticks, as the server's level tick does. */
    protected void tickTimeAndEntities() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved() || entity.isPassenger()) continue;
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
