// Stand-in for NeoForge's ClientPlayerNetworkEvent: the client's player joins or leaves a world.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        /**
         * Drops the player; NeoForge's event keeps it.
         */
        public LoggingOut(LocalPlayer player) {}
    }
}
