// Stand-in for Minecraft 1.21.1's GuiGraphics: keeps the text drawn on the screen this frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final int width;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
    }

    public int guiWidth() { return width; }
    public PoseStack pose() { return pose; }

    /** Fills a rectangle; the stand-in draws no pixels. */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    /**
     * Only the text is kept; position, colour and shadow draw nothing.
     */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawnText.add(text.text());
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawnText.add(text.getString()); }

    /** The text drawn so far, in order. */
    public List<String> drawnText() { return List.copyOf(drawnText); }
}
