/*
 * Thin wrappers around the OrderToCook compatibility registries. Each register method builds an id
 * under this mod's namespace, passes it with the priority and callback to the matching API, and
 * logs either success or the failure. Every call catches Throwable, so a linkage error from an
 * absent or changed API class is logged rather than propagating into mod construction. bootstrap
 * goes through the same path for its debug order listener.
 */
package com.beldano.otcaddon.api;

import cn.breezeth.ordertocook.api.IngredientSourceCompatApi;
import cn.breezeth.ordertocook.api.MenuFoodCompatApi;
import cn.breezeth.ordertocook.api.OrderLifecycleApi;
import cn.breezeth.ordertocook.api.RestaurantSupplyCompatApi;

import com.beldano.otcaddon.OtcAddon;

import net.minecraft.resources.ResourceLocation;

/**
 * 本模组调用 OrderToCook 兼容 API 的统一入口。
 *
 * <p>每条规则都以本模组命名空间下的 id 注册；注册失败只记日志，不影响其他功能。
 */
public final class AddonApi {

    private AddonApi() {
    }

    /** 本模组命名空间下的 id。 */
    public static ResourceLocation id(String path) {
        // Used both for the registration key and for the log text, so the id that is logged is
        // exactly the one that was registered.
        return ResourceLocation.fromNamespaceAndPath(OtcAddon.MOD_ID, path);
    }

    /**
     * 接入 OrderToCook 兼容 API 并挂上调试用的订单监听器。由模组主构造器调用。
     */
    public static void bootstrap() {
        try {
            OtcAddon.LOGGER.info("已检测到 OrderToCook 兼容 API v{}", 1);
            // 调试监听器：只在 debug 日志级别输出订单生命周期事件。
            registerOrderListener("order_trace", 0, event -> {
                // Checking the level first skips the order() and customerName() calls on every
                // lifecycle event while debug logging is off.
                if (OtcAddon.LOGGER.isDebugEnabled()) {
                    OtcAddon.LOGGER.debug("订单事件 {}：{}（顾客 {}）",
                            event.type(), event.order().orderId(), event.order().customerName());
                }
            });
        } catch (Throwable error) {
            OtcAddon.LOGGER.error("接入 OrderToCook 兼容 API 失败；本附属需要 NeoForge 1.21.1 的 OrderToCook 1.3.x 及以上", error);
        }
    }

    /** 一步注册并记日志，避免每条规则都写样板。 */
    public static void registerMenuRule(String path, int priority, MenuFoodCompatApi.Rule rule) {
        // Catches Throwable rather than Exception, so errors such as NoClassDefFoundError are
        // caught too. registered() is reached only when register returns normally.
        try {
            MenuFoodCompatApi.register(id(path), priority, rule);
            registered("菜单规则", path);
        } catch (Throwable error) {
            failed("菜单规则", path, error);
        }
    }

    public static void registerIngredientSource(String path, int priority, IngredientSourceCompatApi.Handler handler) {
        try {
            IngredientSourceCompatApi.register(id(path), priority, handler);
            registered("食材来源", path);
        } catch (Throwable error) {
            failed("食材来源", path, error);
        }
    }

    public static void registerSupplySource(String path, int priority, RestaurantSupplyCompatApi.Handler handler) {
        try {
            RestaurantSupplyCompatApi.register(id(path), priority, handler);
            registered("餐厅耗材来源", path);
        } catch (Throwable error) {
            failed("餐厅耗材来源", path, error);
        }
    }

    public static void registerOrderListener(String path, int priority, OrderLifecycleApi.Listener listener) {
        try {
            OrderLifecycleApi.register(id(path), priority, listener);
            registered("订单监听", path);
        } catch (Throwable error) {
            failed("订单监听", path, error);
        }
    }

    private static void registered(String what, String path) {
        OtcAddon.LOGGER.info("已注册{}：{}", what, id(path));
    }

    private static void failed(String what, String path, Throwable error) {
        // The throwable comes after the values for the two placeholders, so SLF4J logs it with its
        // stack trace.
        OtcAddon.LOGGER.error("注册{} {} 失败", what, id(path), error);
    }
}
