// Stand-in for NeoForge's PacketDistributor: an in-process loopback between the integrated client and its server.
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.getSingleplayerServer() == null) throw new IllegalStateException("Not connected to a server");
        ServerPlayer sender = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
        // Runnable::run makes enqueued server work run at once on the calling client thread,
        // whereas NeoForge queues it for the server's main thread.
        deliver(PayloadRegistrar.TO_SERVER, payload, sender, Runnable::run);
        for (CustomPacketPayload more : payloads) deliver(PayloadRegistrar.TO_SERVER, more, sender, Runnable::run);
    }

    /** Reaches this client only when it is the one that player plays on. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer receiver = Minecraft.getInstance().player;
        if (receiver == null || !receiver.getUUID().equals(player.getUUID())) return;
        Minecraft client = Minecraft.getInstance();
        deliver(PayloadRegistrar.TO_CLIENT, payload, receiver, client::execute);
        for (CustomPacketPayload more : payloads) deliver(PayloadRegistrar.TO_CLIENT, more, receiver, client::execute);
    }

    @SuppressWarnings("unchecked")
    /** The handler runs at once, as the network thread does; enqueued work runs on the receiver's main thread. */
    private static <T> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> table, CustomPacketPayload payload,
                                    Player player, Executor mainThread) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) table.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        if (buffer.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override public Player player() { return player; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, mainThread);
            }
        });
    }
}
