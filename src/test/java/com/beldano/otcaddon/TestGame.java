/*
 * Gives each test a ready game: loads the mod from target/test-game, starts a fresh server, places
 * one player and joins the client to that server. It also holds small static helpers that look up
 * items and blocks by string id, and instance helpers to place a block and run server ticks. Each
 * constructor call builds a new server, so tests that create one per instance do not share worlds.
 */
package com.beldano.otcaddon;

import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/** The mod loaded by the stand-in loader, a fresh server with one player, and that player's client. */
public final class TestGame {
    /**
     * Relative to the working directory the tests run in.
     */
    public static final Path GAME_DIR = Path.of("target", "test-game");
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final LocalPlayer client;

    public TestGame(String playerName) {
        load();
        server = new MinecraftServer();
        level = server.overworld();
        // The UUID is derived from the name, so the same name gives the same player id every run.
        player = server.getPlayerList().placeNewPlayer(new GameProfile(UUID.nameUUIDFromBytes(playerName.getBytes()), playerName));
        // Drops any client world left by an earlier game before joining this one.
        Minecraft.getInstance().disconnect();
        client = Minecraft.getInstance().joinWorld(server, player);
    }

    /**
     * Returns the container registered under the mod id; tests that need no world call only this.
     */
    public static ModContainer load() {
        return ModLoader.load(GAME_DIR).get(OtcAddon.MOD_ID);
    }

    public static ItemStack stack(String id, int count) {
        // ResourceLocation.parse throws on a malformed id; an unregistered one resolves to air and
        // an empty stack.
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    public static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }

    /**
     * The unchecked cast is resolved only at the caller's use site, and the result is null if the
     * block has no block entity.
     */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T place(BlockPos pos, String blockId) {
        level.setBlockAndUpdate(pos, block(blockId).defaultBlockState());
        return (T) level.getBlockEntity(pos);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
