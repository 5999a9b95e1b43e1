/*
 * Holds at most one hint message in static state and draws it at the top of OrderToCook screens.
 * show replaces any current message and sets its expiry from the wall clock, and the post-render
 * screen event draws it each frame until that time passes. Expiry is checked only while some
 * screen renders, so an expired message stays in memory until the next screen render discards it.
 */
package com.beldano.otcaddon.client;

import java.util.List;

import com.beldano.otcaddon.OtcAddon;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * 开着 OTC 屏时在屏幕顶端居中显示的提示消息。
 *
 * <p>使用方式：{@link #show} 扔一条消息（默认 3s），在 {@link ScreenEvent.Render.Post}
 * 里画在屏上方；到 {@link #expiresAt} 之后自动清掉。
 */
@EventBusSubscriber(modid = OtcAddon.MOD_ID, value = Dist.CLIENT)
public final class BoardHintOverlay {

    private BoardHintOverlay() {
    }

    /** 普通反馈的默认停留时长 ms。 */
    private static final long DEFAULT_MILLIS = 3000L;
    /** 长提示的停留时长 ms，给玩家读完 + 操作的时间。 */
    private static final long HINT_MILLIS = 6000L;

    /** 当前正在显示的消息；null = 没东西要画。 */
    private static Component message;
    /** 到这时刻（{@link System#currentTimeMillis} 基准）之前都得显示；过了就清。 */
    private static long expiresAt;

    /** 显示一条消息，停留 {@link #DEFAULT_MILLIS}。 */
    public static void show(Component text) {
        show(text, DEFAULT_MILLIS);
    }

    /** 显示一条消息，停留指定毫秒数；空消息忽略。 */
    public static void show(Component text, long millis) {
        if (text == null) {
            return;
        }
        message = text;
        // Example: show at time 10000 with the default duration gives expiresAt 13000, and the
        // first render after 13000 clears the message.
        expiresAt = System.currentTimeMillis() + millis;
    }

    /** 长提示，停留 {@link #HINT_MILLIS}。 */
    public static void showHint(Component text) {
        show(text, HINT_MILLIS);
    }

    /** 立即清掉当前消息。 */
    public static void clear() {
        message = null;
        expiresAt = 0L;
    }

    /** 绘制时抬高的 Z，压在 tooltip 等之上。 */
    private static final float ABOVE_TOOLTIPS_Z = 500.0F;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int BACKDROP_COLOR = 0xC0101010;
    /** 离屏幕顶边的像素距离。 */
    private static final int TOP_MARGIN = 4;
    /** 每行占的像素高度。 */
    private static final int LINE_HEIGHT = 11;

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        if (message == null) {
            return;
        }
        if (System.currentTimeMillis() > expiresAt) {
            // 过期就不画，顺手清了免得每帧都要判断。
            message = null;
            return;
        }
        // 只在 OTC 屏下画。
        if (!BoardScreens.showsOverlay(event.getScreen())) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        if (font == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        // 按屏宽折行，单行和多行走同一段代码。
        int maxWidth = Math.max(60, graphics.guiWidth() - 24);
        List<FormattedCharSequence> lines = font.split(message, maxWidth);

        PoseStack pose = graphics.pose();
        pose.pushPose();
        // Raising Z inside the push/pop pair draws over screen contents and tooltips without
        // changing the pose for later renderers.
        pose.translate(0.0F, 0.0F, ABOVE_TOOLTIPS_Z);
        int y = TOP_MARGIN;
        for (FormattedCharSequence line : lines) {
            int w = font.width(line);
            int x = (graphics.guiWidth() - w) / 2;
            // 半透明底 + 带阴影白字。
            graphics.fill(x - 2, y - 2, x + w + 2, y + font.lineHeight + 2, BACKDROP_COLOR);
            graphics.drawString(font, line, x, y, TEXT_COLOR, true);
            y += LINE_HEIGHT;
        }
        pose.popPose();
    }
}
