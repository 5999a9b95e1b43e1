/*
 * Fixes GeckoLib's baked-animation map at run time by adding animation files that are in the
 * loaded resources but missing from the map. Each client tick fetches the map by reflection. When
 * a different map object appears, a 60-tick countdown starts, and when it ends, repair bakes each
 * missing JSON under the animations folder through GeckoLib's own loader and puts it into that
 * same map. Rounds repeat every 60 ticks until one adds nothing or four rounds are used. The
 * reflective lookup is tried only once, and all state is static and driven only by the tick
 * handler.
 */
package com.beldano.otcaddon.client;

import com.beldano.otcaddon.OtcAddon;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 修补 GeckoLib 已烘焙动画缓存里缺失的动画文件。
 * <p>
 * 资源包里有、缓存表里却没有的动画文件，用 GeckoLib 自己的 {@code FileLoader} 重新烘焙后补进这张表。
 * <p>
 * 用反射访问 GeckoLib，未安装 GeckoLib 时本类不起作用；所有反射调用的异常都被吞掉，
 * 最坏是这条补丁失效，其余一切照常。
 */
@EventBusSubscriber(modid = "otcaddon", value = Dist.CLIENT)
public final class GeckoLibAnimationRepair {

    /**
     * These names are resolved by reflection. If either class or method is missing, lookup fails
     * once and the repair stays off for the rest of the session.
     */
    private static final String CACHE_CLASS = "software.bernie.geckolib.cache.GeckoLibCache";
    private static final String CACHE_METHOD = "getBakedAnimations";
    private static final String LOADER_CLASS = "software.bernie.geckolib.loading.FileLoader";
    private static final String LOADER_METHOD = "loadAnimationsFile";
    /** 要扫描的动画资源文件夹。 */
    private static final String ANIMATION_FOLDER = "animations";

    /** 发现新的缓存表后，等待多少 tick 再做第一次修补。 */
    private static final int FIRST_DELAY_TICKS = 60;
    /** 修补还没稳定时，下一次重试前等待的 tick 数。 */
    private static final int RETRY_DELAY_TICKS = 60;
    /** 每张缓存表最多修补的轮数。 */
    private static final int MAX_ROUNDS = 4;

    /**
     * Cached after the first lookup that succeeds. Both handles are static, so they are invoked
     * with a null receiver.
     */
    private static Method cacheGetter;
    private static Method animationsLoader;
    private static boolean lookupTried;
    /**
     * The map currently being watched, compared by identity. settled stops further rounds,
     * countdown counts ticks to the next round, and rounds is how many tries remain.
     */
    private static Object pendingCache;
    private static boolean settled;
    private static int countdown;
    private static int rounds;

    private GeckoLibAnimationRepair() {

    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        try {
            tick();
        } catch (Throwable ignored) {
            // 反射失败不影响游戏本身。
        }
    }

    private static void tick() throws ReflectiveOperationException {
        if (!lookup()) {
            return;
        }
        // Anything other than a Map is ignored without touching the timer.
        Object cache = cacheGetter.invoke(null);
        if (!(cache instanceof Map)) {
            return;
        }
        // 缓存表换了一张，重新开始计时。
        if (cache != pendingCache) {
            // The comparison above is by reference, so any new map object restarts the cycle even
            // if its contents are equal. On the very first tick pendingCache is null, so no repair
            // runs until the countdown has elapsed.
            pendingCache = cache;
            settled = false;
            rounds = MAX_ROUNDS;
            countdown = FIRST_DELAY_TICKS;
            return;
        }
        if (settled) {
            return;
        }
        // The countdown is decremented before the test. Set to 60 on tick T, it reaches 0 and
        // repair runs on tick T + 60.
        if (--countdown > 0) {
            return;
        }
        // With rounds at 4, four rounds in a row that do not settle leave rounds at 0 and force
        // settled. This caps repair at four runs per map.
        settled = repair(cache);
        if (!settled && --rounds <= 0) {
            // 轮数用完，不再重试。
            settled = true;
        }
        if (!settled) {
            countdown = RETRY_DELAY_TICKS;
        }
    }

    /**
     * 把 {@code animations} 文件夹里缓存表缺少的文件重新烘焙补进表里。
     * 这一轮一个文件都没补时返回 {@code true}，表示已稳定。
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static boolean repair(Object rawCache) {
        // A missing client, resource manager or listing returns false, so it uses up a round
        // rather than settling.
        Minecraft client = Minecraft.getInstance();
        if (client == null) {
            return false;
        }
        ResourceManager resources = client.getResourceManager();
        if (resources == null) {
            return false;
        }
        Map<ResourceLocation, Resource> files;
        try {
            // Only the keys of the listing are used. Each key is looked up directly in GeckoLib's
            // map.
            files = resources.listResources(ANIMATION_FOLDER, GeckoLibAnimationRepair::isAnimationFile);
        } catch (Throwable failure) {
            return false;
        }
        // The raw cast lets entries be put straight into GeckoLib's own map, changing it in place.
        Map cache = (Map) rawCache;
        int restored = 0;
        for (ResourceLocation location : files.keySet()) {
            if (cache.containsKey(location)) {
                continue;
            }
            try {
                // A null result is not stored and not counted, so that file is tried again next
                // round.
                Object baked = animationsLoader.invoke(null, location, resources);
                if (baked != null) {
                    cache.put(location, baked);
                    restored++;
                }
            } catch (Throwable ignored) {
                // 一个文件读不出不该拉着别的一起停。
            }
        }
        if (restored > 0) {
            OtcAddon.LOGGER.info("GeckoLib 动画缓存里少了 {} 个文件，已按资源包重新烘焙补回；Order To Cook 的顾客动画就在这批里",
                    restored);
        }
        // A round that adds nothing returns true. Files that keep failing to load therefore do not
        // stop the repair from settling.
        return restored == 0;
    }

    private static boolean isAnimationFile(ResourceLocation location) {
        return location.getPath().endsWith(".json");
    }

    private static boolean lookup() {
        if (cacheGetter != null && animationsLoader != null) {
            return true;
        }
        // Because lookupTried blocks a second attempt, a failed lookup logs its warning once
        // instead of every tick.
        if (lookupTried) {
            return false;
        }
        lookupTried = true;
        try {
            cacheGetter = Class.forName(CACHE_CLASS).getMethod(CACHE_METHOD);
            animationsLoader = Class.forName(LOADER_CLASS).getMethod(LOADER_METHOD,
                    ResourceLocation.class, ResourceManager.class);
            return true;
        } catch (Throwable missing) {
            OtcAddon.LOGGER.warn("没有找到 GeckoLib 的动画缓存接口，无法自动补回被挤掉的动画（未安装 GeckoLib 时可忽略本条）", missing);
            return false;
        }
    }
}
