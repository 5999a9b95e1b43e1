/*
 * Mod entry point that NeoForge constructs with the mod event bus and container. It registers the
 * client config spec and hands the bus to the item, block, entity and network registration
 * classes. It then runs the static hookups for the OrderToCook compatibility API and the runtime
 * patches, and logs once when done.
 */
package com.beldano.otcaddon;

import com.beldano.otcaddon.api.AddonApi;
import com.beldano.otcaddon.compat.OrderToCookCompat;
import com.beldano.otcaddon.compat.OtcAnimationSpamFilter;
import com.beldano.otcaddon.compat.PackedBookmarkCleanup;
import com.beldano.otcaddon.network.AddonNetwork;
import com.beldano.otcaddon.registry.AddonBlocks;
import com.beldano.otcaddon.registry.AddonEntities;
import com.beldano.otcaddon.registry.AddonItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Order To Cook 的 NeoForge 附属模组入口。
 *
 * <p>注册客户端配置、本模组的注册表（物品、方块、侍者实体）和网络包，
 * 再通过 OrderToCook 的 Java API 挂上兼容规则与运行时补丁。
 */
@Mod(OtcAddon.MOD_ID)
public final class OtcAddon {

    public static final String MOD_ID = "otcaddon";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public OtcAddon(IEventBus modBus, ModContainer modContainer) {
        // 客户端配置，默认落在 config/otcaddon-client.toml。
        modContainer.registerConfig(ModConfig.Type.CLIENT, AddonConfig.SPEC);

        AddonItems.register(modBus);
        AddonBlocks.register(modBus);
        AddonEntities.register(modBus);
        AddonNetwork.register(modBus);
        // These hookups take no bus. bootstrap and the register helpers it uses catch their own
        // failures, so an absent or incompatible OrderToCook API ends up in the log instead of
        // stopping the constructor.
        AddonApi.bootstrap();
        OrderToCookCompat.register();
        PackedBookmarkCleanup.register();
        OtcAnimationSpamFilter.install();

        LOGGER.info("Order To Cook 附属功能已就绪（mod id: {}）", MOD_ID);
    }
}
