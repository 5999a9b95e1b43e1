package com.beldano.otcaddon.money;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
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
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * The box spans 4 to 12 on x and about 4.17 to 11.83 on z in pixel units, so it is square-ish
     * but not centred identically on both axes, which is why each facing gets its own rotated
     * copy.
     */
    private static final VoxelShape EAST_SHAPE = m_49796_(4, 0, 4.17, 12, 6.96, 11.83).m_83296_();
    /**
     * Each shape is the previous one turned a quarter, so the order east, south, west, north must
     * stay as written.
     */
    private static final VoxelShape SOUTH_SHAPE = rotateClockwise(EAST_SHAPE);
    private static final VoxelShape WEST_SHAPE = rotateClockwise(SOUTH_SHAPE);
    private static final VoxelShape NORTH_SHAPE = rotateClockwise(WEST_SHAPE);

    public MoneyJarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    // Rotates every box of the shape a quarter turn around the block's vertical axis.
    private static VoxelShape rotateClockwise(VoxelShape source) {
        VoxelShape[] rotated = { Shapes.m_83040_() };
        source.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(
                rotated[0],
                Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        // Merging many unions into a simpler shape keeps later collision and outline checks cheap.
        return rotated[0].m_83296_();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The jar faces back toward the placing player, the opposite of the player's look
        // direction.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            case EAST -> EAST_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            // Any facing not listed, including up or down if ever set, falls back to the north
            // shape.
            default -> NORTH_SHAPE;
        };
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MoneyJarBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hitResult) {
        // The menu is opened only on the server; the client just reports the interaction so the
        // hand swings.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof MoneyJarBlockEntity money) {
            player.m_5893_(money);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Contents drop only when the block itself changes, not when only its state changes, so
        // turning the jar does not spill coins.
        if (!state.m_60713_(replacement.m_60734_())
                && level.m_7702_(pos) instanceof MoneyJarBlockEntity money) {
            Containers.m_19002_(level, pos, money);
            // Neighbours such as comparators are told the contents changed after the drop.
            level.m_46717_(pos, this);
        }
        super.m_6810_(state, level, pos, replacement, moving);
    }
}
