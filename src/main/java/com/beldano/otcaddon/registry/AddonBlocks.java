/*
 * Declares the money jar block and its block entity type in deferred registers under the otcaddon
 * namespace; register attaches both to the mod event bus so their suppliers run when the game
 * fills its registries.
 */
package com.beldano.otcaddon.registry;

import com.beldano.otcaddon.money.MoneyJarBlock;
import com.beldano.otcaddon.money.MoneyJarBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class AddonBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "otcaddon");
    /**
     * Strength 1.5 sets hardness and blast resistance; noOcclusion stops the jar from hiding the
     * faces of neighbouring blocks.
     */
    public static final DeferredHolder<Block, MoneyJarBlock> MONEY_JAR = BLOCKS.register("money_jar",
            () -> new MoneyJarBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));

    public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "otcaddon");
    /**
     * MONEY_JAR.get() resolves here because blocks register before block entity types.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MoneyJarBlockEntity>> MONEY_JAR_ENTITY = ENTITIES.register("money_jar",
            () -> BlockEntityType.Builder.of(MoneyJarBlockEntity::new, MONEY_JAR.get()).build(null));

    private AddonBlocks() {
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ENTITIES.register(bus);
    }
}
