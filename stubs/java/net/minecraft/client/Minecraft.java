// Stand-in for Minecraft 1.21.1's Minecraft: the integrated client, with its screen, ticks and frames.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

import org.joml.Matrix4f;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** The keyboard's Shift key, as the host last saw it. */
    public boolean shiftKeyDown;
    private MinecraftServer singleplayerServer;
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> entityRenderers;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean handlingInput;

    public static Minecraft getInstance() { return INSTANCE; }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
    public ResourceManager getResourceManager() { return ClasspathResourceManager.INSTANCE; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public int guiWidth() { return mainRenderTarget.width / 2; }
    public int guiHeight() { return mainRenderTarget.height / 2; }

    /** Joins this client to an integrated server as that server player. */
    public LocalPlayer joinWorld(MinecraftServer server, ServerPlayer serverPlayer) {
        singleplayerServer = server;
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer.getGameProfile());
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        return player;
    }

    public void disconnect() {
        setScreen(null);
        if (player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        player = null;
        level = null;
        singleplayerServer = null;
    }

    /**
     * Posts no ScreenEvent.Opening or Closing, and null stays null where Minecraft would show the
     * title screen with no world.
     */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, guiWidth(), guiHeight());
    }

    /**
     * Only posts ClientTickEvent.Post; Minecraft also posts ClientTickEvent.Pre first and ticks
     * the screen, level and player between them.
     */
    public void tick() { NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); }

    /** Runs a task on the client thread: at once, or after the input being handled. */
    public void execute(Runnable task) {
        if (handlingInput) tasks.add(task);
        else task.run();
    }

    /** A mouse press on the open screen: ScreenEvent.MouseButtonPressed.Pre first, then the screen unless cancelled. */
    public boolean clickScreen(double mouseX, double mouseY, int button) {
        if (screen == null) return false;
        handlingInput = true;
        try {
            // Posts no ScreenEvent.MouseButtonPressed.Post afterwards, which NeoForge fires after
            // the screen handles the click.
            if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button)).isCanceled()) return true;
            return screen.mouseClicked(mouseX, mouseY, button);
        } finally {
            handlingInput = false;
            while (!tasks.isEmpty()) tasks.poll().run();
        }
    }

    /** One frame: the world from the player's eyes, with its stage events and entities, then the open screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public GuiGraphics renderFrame(float partialTick) {
        if (entityRenderers == null) entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        if (player != null && level != null) {
            Camera camera = new Camera();
            camera.setup(player, partialTick);
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), mainRenderTarget.width / (float) mainRenderTarget.height, 0.05F, 1024.0F);
            Matrix4f modelView = new Matrix4f().rotationX((float) Math.toRadians(camera.getXRot()))
                    .rotateY((float) Math.toRadians(camera.getYRot() + 180.0F));
            DeltaTracker delta = runsNormally -> partialTick;
            // Posts only three render stages, drawing no sky, blocks or particles between them.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, modelView, projection, delta, camera));
            try (ByteBufferBuilder memory = new ByteBufferBuilder(1 << 16)) {
                MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate(memory);
                for (Entity entity : level.getAllEntities()) {
                    EntityRenderer renderer = entityRenderers.get(entity.getType());
                    // Each entity gets full brightness and a fresh pose stack, with no culling,
                    // light lookup or camera offset.
                    if (renderer != null) renderer.render(entity, entity.getYRot(), partialTick, new PoseStack(), buffers, 0xF000F0);
                }
                buffers.endBatch();
            }
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, modelView, projection, delta, camera));
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, modelView, projection, delta, camera));
        }
        GuiGraphics graphics = new GuiGraphics(guiWidth(), guiHeight());
        if (screen != null) {
            // The mouse is fixed at 0,0, and no ScreenEvent.Render.Pre is posted before drawing.
            screen.render(graphics, 0, 0, partialTick);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, 0, 0, partialTick));
        }
        return graphics;
    }
}
