/*
 * On takeout-box screens, a left click inside a 16-pixel square near the GUI's top-right corner
 * reads the missing ingredients from the screen's menu by reflection. Their registry ids go to
 * MissingFoodBookmarks.addMissing, and the click is never cancelled. The GUI origin is also read
 * by reflection, with a centred estimate as fallback. Screen init shows a hint only when JEI is
 * ready, and logging out resets the query record.
 */
package com.beldano.otcaddon.client;

import com.beldano.otcaddon.OtcAddon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * 外带箱界面的缺料查询：左键点中界面右上角的查询格时，经反射读出菜单里的缺料，
 * 交给 {@link MissingFoodBookmarks} 加入 JEI 书签。
 */
@EventBusSubscriber(modid = "otcaddon", value = Dist.CLIENT)
public final class TakeoutQueryBookmarks {
    private TakeoutQueryBookmarks() {}

    /** 查询按钮相对 GUI 左上角的位置与尺寸。 */
    private static final int QUERY_BUTTON_X = 156;
    private static final int QUERY_BUTTON_Y = 4;
    private static final int QUERY_BUTTON_SIZE = 16;

    /** 反射取不到 GUI 左边界时，按此宽度居中估算。 */
    private static final int FALLBACK_IMAGE_WIDTH = 176;
    /** 反射取不到 GUI 上边界时，按此高度居中估算。 */
    private static final int FALLBACK_IMAGE_HEIGHT = 166;

    /** 最多读取的缺料数量。 */
    private static final int MAX_MISSING = 6;

    // ——— 事件钩子 ——————————————————————————————————————————————————————

    /** 左键点中查询按钮时把缺料加入 JEI 书签；点击事件不拦截。 */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        // Only the left button triggers a query.
        if (event.getButton() != 0) return;
        Screen screen = event.getScreen();
        if (!BoardScreens.isTakeoutBox(screen)) return;
        // Origin comes from getGuiLeft and getGuiTop when present, otherwise from centring the
        // fallback size.
        int left = guiLeft(screen);
        int top = guiTop(screen);
        double x = event.getMouseX();
        double y = event.getMouseY();
        // Half-open range: with left = 100, x must lie in [256, 272).
        if (x < left + QUERY_BUTTON_X || x >= left + QUERY_BUTTON_X + QUERY_BUTTON_SIZE) return;
        // Same for y: with top = 50, y must lie in [54, 70).
        if (y < top + QUERY_BUTTON_Y || y >= top + QUERY_BUTTON_Y + QUERY_BUTTON_SIZE) return;
        List<ResourceLocation> missing = readMissing(screen);
        // When nothing is missing, addMissing is never called, so the player sees no message.
        if (missing.isEmpty()) return;
        // The event is left uncancelled, so the screen still handles the same click.
        MissingFoodBookmarks.addMissing(missing);
    }

    /** JEI 就绪时，在外带箱界面显示查询提示。 */
    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!BoardScreens.isTakeoutBox(event.getScreen())) return;
        // Without a bookmark access the hint would promise a feature that cannot act.
        if (!MissingFoodBookmarks.jeiReady()) return;
        BoardHintOverlay.showHint(Component.translatable("message.otcaddon.query.hint"));
    }

    /** 退出世界时清空本轮查询记录。 */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Bookmarks stay as they are; only the record of query-added ids is forgotten.
        MissingFoodBookmarks.reset();
    }

    /**
     * 反射读出菜单里的缺料；Order To Cook 版本不匹配时返回空列表。
     */
    private static List<ResourceLocation> readMissing(Screen screen) {
        try {
            // getMethod finds only public methods, looked up on the screen's runtime class.
            Object menu = screen.getClass().getMethod("getMenu").invoke(screen);
            if (menu == null) return List.of();
            Class<?> menuType = menu.getClass();
            int count = (Integer) menuType.getMethod("getMissingIngredientCount").invoke(menu);
            // Clamped to 0 through MAX_MISSING: a reported 9 becomes 6, and -1 becomes 0.
            count = Math.max(0, Math.min(MAX_MISSING, count));
            if (count == 0) return List.of();
            List<ResourceLocation> ids = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // The menu gives numeric registry ids, which byId maps back to items.
                int rawId = (Integer) menuType.getMethod("getMissingIngredientId", int.class).invoke(menu, i);
                Item item = BuiltInRegistries.ITEM.byId(rawId);
                // Unknown ids and air are skipped, so the list can be shorter than count.
                if (item == null || item == Items.AIR) continue;
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
                if (id != null) ids.add(id);
            }
            return ids;
        } catch (ReflectiveOperationException | LinkageError error) {
            // A missing method or a linkage problem yields an empty list and is logged at debug
            // level only.
            OtcAddon.LOGGER.debug("读取操作台缺料数据失败（Order To Cook 版本可能不匹配）", error);
            return List.of();
        }
    }

    private static int guiLeft(Screen screen) {
        try {
            return (Integer) screen.getClass().getMethod("getGuiLeft").invoke(screen);
        } catch (ReflectiveOperationException | LinkageError error) {
            // With a screen width of 480, the estimate is (480 - 176) / 2 = 152.
            return (screen.width - FALLBACK_IMAGE_WIDTH) / 2;
        }
    }

    private static int guiTop(Screen screen) {
        try {
            return (Integer) screen.getClass().getMethod("getGuiTop").invoke(screen);
        } catch (ReflectiveOperationException | LinkageError error) {
            // With a screen height of 270, the estimate is (270 - 166) / 2 = 52.
            return (screen.height - FALLBACK_IMAGE_HEIGHT) / 2;
        }
    }
}
