/*
 * Connects JEI's client runtime to the board screens in two ways. While a board screen is open, a
 * Shift+left-click on a food in JEI's ingredient list sends that item's registry id through
 * AddonNetwork.sendBoardFood and cancels the click. It also gives MissingFoodBookmarks a bookmark
 * bridge once JEI's runtime becomes available. The runtime lives in a volatile static field that
 * the lifecycle callbacks set and clear, and runtime() falls back to reflection when that field is
 * null. Bookmark add and remove first turn each item id into a typed item-stack ingredient through
 * typedIngredient.
 */
package com.beldano.otcaddon.client;

import com.beldano.otcaddon.OtcAddon;
import com.beldano.otcaddon.network.AddonNetwork;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.runtime.IBookmarkManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * JEI 插件：在立牌界面按住 Shift 左键点击 JEI 里的食物即可加入立牌菜单；
 * 同时提供 {@link #addFoodBookmarks}/{@link #removeFoodBookmarks} 作为缺料查询的 JEI 书签桥。
 */
@EventBusSubscriber(modid = "otcaddon", value = Dist.CLIENT)
@JeiPlugin
public final class JeiBoardPlugin implements IModPlugin {
    /**
     * Identifier JEI uses for this plugin, handed back by getPluginUid.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("otcaddon", "jei");

    /**
     * Volatile so a value written by the lifecycle callbacks is seen by later reads from event
     * handlers; null while JEI has no runtime.
     */
    private static volatile IJeiRuntime runtime;

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Stored before the bridge is handed out, so the first bookmark call through it finds the
        // runtime in the field.
        runtime = jeiRuntime;
        // 缺料查询的书签操作经此访问。
        MissingFoodBookmarks.onJeiRuntimeAvailable(new MissingFoodBookmarks.BookmarkAccess() {
            @Override
            public List<ResourceLocation> add(List<ResourceLocation> itemIds) {
                return addFoodBookmarks(itemIds);
            }

            @Override
            public void remove(List<ResourceLocation> itemIds) {
                removeFoodBookmarks(itemIds);
            }
        });
        OtcAddon.LOGGER.info("JEI 立牌食物插件已就绪：按住 Shift 点击 JEI 里的食物即可加入立牌菜单");
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
        // Also makes MissingFoodBookmarks drop its access and its record of query-added bookmarks.
        MissingFoodBookmarks.onJeiRuntimeUnavailable();
    }

    // ——— 选物 —————————————————————————————————————————————————————————

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        // 只接管 Shift+左键；其余鼠标行为放行。
        if (event.getButton() != 0) return;
        // Without Shift the click passes through untouched, so plain left-clicks on the board keep
        // working.
        if (!Screen.hasShiftDown()) return;
        if (!BoardScreens.isBoard(event.getScreen())) return;
        // May reach JEI by reflection when the field has not been set yet.
        IJeiRuntime jei = runtime();
        if (jei == null) {
            OtcAddon.LOGGER.debug("JEI 运行时尚未就绪，忽略本次 Shift+点击");
            return;
        }
        // The ingredient under the mouse is optional, and non-item ingredients give no item stack;
        // both cases end as EMPTY and are rejected below.
        ItemStack stack = jei.getIngredientListOverlay().getIngredientUnderMouse()
                .flatMap(ingredient -> ingredient.getItemStack())
                .orElse(ItemStack.EMPTY);
        if (stack.isEmpty() || !isFood(stack)) {
            OtcAddon.LOGGER.debug("Shift+点击的位置没有取到 JEI 里的食物，忽略");
            return;
        }
        // Only the item's registry key is sent, not the stack, so components on the hovered stack
        // are not carried along.
        AddonNetwork.sendBoardFood(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        BoardHintOverlay.show(Component.translatable("message.otcaddon.board.sending", stack.getHoverName()));
        // Cancelled only after a food was sent, so Shift-clicks on anything else still reach the
        // screen; HIGHEST priority lets this run before lower-priority listeners.
        event.setCanceled(true);
    }

    // ——— 立牌界面提示 ——————————————————————————————————————————————————

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!BoardScreens.isBoard(event.getScreen())) return;
        // Shown on every init of a board screen, which includes re-inits such as a window resize.
        BoardHintOverlay.showHint(Component.translatable("message.otcaddon.board.hint"));
    }

    // ——— JEI 运行时 ———————————————————————————————————————————————————

    private static IJeiRuntime runtime() {
        // Read once into a local so the null check and the return see the same value even if the
        // field is cleared in between.
        IJeiRuntime local = runtime;
        if (local != null) return local;
        try {
            // Reached only when the field is null; asks JEI's internal holder for the runtime by
            // name.
            Class<?> internal = Class.forName("mezz.jei.common.Internal");
            Object value = internal.getMethod("getJeiRuntime").invoke(null);
            // The pattern match turns both null and an unexpected type into null.
            return value instanceof IJeiRuntime found ? found : null;
        } catch (InvocationTargetException error) {
            // An exception thrown inside getJeiRuntime ends quietly with null. Other reflective
            // failures, such as a missing class or method, are logged at debug level below.
            return null;
        } catch (ReflectiveOperationException | LinkageError error) {
            OtcAddon.LOGGER.debug("反射获取 JEI 运行时失败", error);
            return null;
        }
    }

    private static boolean isFood(ItemStack stack) {
        // Counts as food if the stack carries the FOOD data component or getFoodProperties, called
        // with no entity, returns something.
        return stack.get(DataComponents.FOOD) != null || stack.getFoodProperties(null) != null;
    }

    // ——— JEI 书签桥 ————————————————————————————————————————————————————

    /** 把给定食物 id 加入 JEI 书签（已有的跳过），返回本次新增的 id。 */
    static List<ResourceLocation> addFoodBookmarks(List<ResourceLocation> itemIds) {
        IJeiRuntime jei = runtime();
        if (jei == null) return List.of();
        IBookmarkManager bookmarks = jei.getBookmarkManager();
        List<ResourceLocation> added = new ArrayList<>();
        for (ResourceLocation itemId : itemIds) {
            ITypedIngredient<ItemStack> typed = typedIngredient(jei, itemId);
            // contains is checked before add, so only ids that were not already bookmarked are
            // reported. For example, with ids [a, b] and a already bookmarked, the result is [b].
            // An add that returns false is also left out.
            if (typed != null && !bookmarks.contains(typed) && bookmarks.add(typed)) {
                added.add(itemId);
            }
        }
        return added;
    }

    /** 从 JEI 书签移除给定食物 id。 */
    static void removeFoodBookmarks(List<ResourceLocation> itemIds) {
        IJeiRuntime jei = runtime();
        if (jei == null) return;
        IBookmarkManager bookmarks = jei.getBookmarkManager();
        for (ResourceLocation itemId : itemIds) {
            ITypedIngredient<ItemStack> typed = typedIngredient(jei, itemId);
            // Ids that cannot become an ingredient are skipped; removing a bookmark that is not
            // present is left to JEI.
            if (typed != null) bookmarks.remove(typed);
        }
    }

    private static ITypedIngredient<ItemStack> typedIngredient(IJeiRuntime jei, ResourceLocation itemId) {
        // The containsKey guard keeps an unknown id from resolving through get to whatever the
        // registry returns for a missing key.
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) return null;
        Item item = BuiltInRegistries.ITEM.get(itemId);
        // Air cannot be bookmarked as food, so it counts as no ingredient.
        if (item == null || item == Items.AIR) return null;
        // Returns null when JEI's ingredient manager cannot build a typed ingredient for the
        // stack.
        return jei.getIngredientManager()
                .createTypedIngredient(VanillaTypes.ITEM_STACK, new ItemStack(item), false)
                .orElse(null);
    }
}
