package com.beldano.otcaddon.registry;

import com.beldano.otcaddon.money.MoneyJarBlock;
import com.beldano.otcaddon.money.MoneyJarBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the money jar block and its block entity type under the otcaddon namespace.
 */
public final class AddonBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, "otcaddon");
    public static final RegistryObject<MoneyJarBlock> MONEY_JAR = BLOCKS.register("money_jar",
            () -> new MoneyJarBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.5f).m_60955_()));

    public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(Registries.f_256922_, "otcaddon");
    /**
     * The block entity type is tied to the money jar block, so the block must be registered first;
     * get() is only called when the type is built.
     */
    public static final RegistryObject<BlockEntityType<MoneyJarBlockEntity>> MONEY_JAR_ENTITY = ENTITIES.register("money_jar",
            () -> BlockEntityType.Builder.m_155273_(MoneyJarBlockEntity::new, MONEY_JAR.get()).m_58966_(null));

    private AddonBlocks() {
    }

    /**
     * Both registers must be attached to the mod bus or neither entry is ever created.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ENTITIES.register(bus);
    }
}
