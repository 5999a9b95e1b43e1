// Stand-in for Minecraft 1.21.1's Gui: the in-game overlay's action bar and chat.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Gui {
    private Component overlayMessage;
    private final List<Component> chat = new ArrayList<>();

    public void setOverlayMessage(Component message, boolean animate) { overlayMessage = message; }

    public Component getOverlayMessage() { return overlayMessage; }

    public void addChatMessage(Component message) { chat.add(message); }
}
