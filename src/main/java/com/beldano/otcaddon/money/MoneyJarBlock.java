/*
 * Defines a jar block that faces one of four horizontal directions and keeps a
 * MoneyJarBlockEntity. On placement FACING points back toward the player, rotate and mirror keep
 * it consistent, and getShape returns one of four outlines built once by turning the east box. A
 * server-side right-click opens the block entity's menu. When the jar becomes a different block,
 * its contents are dropped before the base removal runs.
 */
package com.beldano.otcaddon.money;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class MoneyJarBlock extends BaseEntityBlock {
    public static final MapCodec<MoneyJarBlock> CODEC = simpleCodec(MoneyJarBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Coordinates are in sixteenths of a block: the east outline spans x 4–12, z 4.17–11.83 and is
     * just under 7 high.
     */
    private static final VoxelShape EAST_SHAPE = box(4, 0, 4.17, 12, 6.96, 11.83).optimize();
    /**
     * Each outline turns the one declared above it, so these fields must stay in this order for
     * the static initialisers to work.
     */
    private static final VoxelShape SOUTH_SHAPE = rotateClockwise(EAST_SHAPE);
    private static final VoxelShape WEST_SHAPE = rotateClockwise(SOUTH_SHAPE);
    private static final VoxelShape NORTH_SHAPE = rotateClockwise(WEST_SHAPE);

    public MoneyJarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    // Rotates every box of the shape a quarter turn around the block's vertical axis.
    private static VoxelShape rotateClockwise(VoxelShape source) {
        // A one-element array holds the running union because the lambda cannot reassign a local
        // variable.
        VoxelShape[] rotated = { Shapes.empty() };
        source.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.or(
                rotated[0],
                Shapes.box(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        return rotated[0].optimize();
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking north places the jar facing south, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror becomes whatever rotation it applies to the current facing, so rotate handles
        // both cases.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case EAST -> EAST_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            // FACING only holds horizontal values, so this branch covers NORTH.
            default -> NORTH_SHAPE;
        };
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MoneyJarBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // The menu opens only on the server. The client still reports success so the interaction
        // registers there too.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof MoneyJarBlockEntity money) {
            player.openMenu(money);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Contents are kept when the replacement is the same block, such as a change of FACING
        // alone.
        if (!state.is(replacement.getBlock())
                && level.getBlockEntity(pos) instanceof MoneyJarBlockEntity money) {
            Containers.dropContents(level, pos, money);
            // Comparators next to the jar are told that its output may have changed.
            level.updateNeighbourForOutputSignal(pos, this);
        }
        // The base call comes last so the block entity is still present while its contents are
        // dropped.
        super.onRemove(state, level, pos, replacement, moving);
    }
}
