// Stand-in for Order To Cook's block entity blocks: makes the block entity and opens its menu on use.
package cn.breezeth.ordertocook.block;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class OtcEntityBlock extends BaseEntityBlock {
    private final Supplier<BlockEntityType<?>> type;

    public OtcEntityBlock(Properties properties, Supplier<BlockEntityType<?>> type) {
        super(properties);
        this.type = type;
    }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return simpleCodec(properties -> new OtcEntityBlock(properties, type)); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return type.get().create(pos, state); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!(level.getBlockEntity(pos) instanceof MenuProvider menu)) return InteractionResult.PASS;
        if (!level.isClientSide) player.openMenu(menu);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
