/*
 * Turns a board-placement status code and an item id into a translatable message. The message,
 * like any other passed to showOverlayOrActionBar, goes to the top-of-screen overlay while an
 * OrderToCook screen is open and to the action bar otherwise. Nothing is shown when there is no
 * local player.
 */
package com.beldano.otcaddon.client;

import com.beldano.otcaddon.network.AddonNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 放板结果反馈的统一出口：按 status 码把"放上去了 / 已经在 / 不是食物 /
 * 看板没打开 / 看板满 / 不可用"提示给玩家。
 */
public final class BoardFoodFeedback {

    private BoardFoodFeedback() {
    }

    /** 按 status 码 + 物品显示名拼出提示并显示。 */
    public static void show(int status, ResourceLocation itemId) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            return;
        }
        Component name = itemName(itemId);
        // Only the added, exists and not-food messages take the item name. Any status code not
        // listed falls back to the unavailable message.
        Component message = switch (status) {
            case AddonNetwork.RESULT_ADDED -> Component.translatable("message.otcaddon.board.added", name);
            case AddonNetwork.RESULT_EXISTS -> Component.translatable("message.otcaddon.board.exists", name);
            case AddonNetwork.RESULT_NOT_FOOD -> Component.translatable("message.otcaddon.board.not_food", name);
            case AddonNetwork.RESULT_NOT_OPEN -> Component.translatable("message.otcaddon.board.not_open");
            case AddonNetwork.RESULT_FULL -> Component.translatable("message.otcaddon.board.full");
            default -> Component.translatable("message.otcaddon.board.unavailable");
        };
        showOverlayOrActionBar(message);
    }

    /**
     * 公共提示出口：开着 OTC 的看板 / 外卖箱 / 点菜机屏时走 {@link BoardHintOverlay}
     * 在屏幕顶端居中显示，否则走 ActionBar。空消息或玩家不在时静默忽略。
     */
    public static void showOverlayOrActionBar(Component message) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || message == null) {
            return;
        }
        if (BoardScreens.showsOverlay(Minecraft.getInstance().screen)) {
            BoardHintOverlay.show(message);
        } else {
            // The true flag puts the message in the action bar rather than in chat.
            player.displayClientMessage(message, true);
        }
    }

    private static Component itemName(ResourceLocation itemId) {
        // containsKey is checked first because the item registry answers get for an unknown id
        // with its default entry rather than null.
        if (itemId != null && BuiltInRegistries.ITEM.containsKey(itemId)) {
            Item item = BuiltInRegistries.ITEM.get(itemId);
            if (item != null) {
                return new ItemStack(item).getHoverName();
            }
        }
        // 物品未注册或 id 为空时直接显示原始 id 字符串。
        return Component.literal(String.valueOf(itemId));
    }
}
