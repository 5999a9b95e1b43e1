/*
 * Draws the waiter entity with the vanilla allay model and animations. Each renderer keeps one
 * render-only Allay and, every frame, copies the waiter's position, rotation, tick count, motion
 * and held item onto it, then hands it to an AllayRenderer. The shadow reports its item-holding
 * progress from whichever waiter it currently points at, so render must point it at the waiter
 * before syncing and delegating. The renderer is registered for the waiter entity type through the
 * client mod-bus event.
 */
package com.beldano.otcaddon.client;

import com.beldano.otcaddon.OtcAddon;
import com.beldano.otcaddon.registry.AddonEntities;
import com.beldano.otcaddon.waiter.AllayWaiter;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.AllayRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * 把侍者画成原版悦灵：把侍者的状态同步到一只仅供渲染的影子悦灵上，
 * 再交给原版 {@link AllayRenderer} 去画。
 */
@EventBusSubscriber(modid = OtcAddon.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AllayWaiterRenderer extends EntityRenderer<AllayWaiter> {

    private static final ResourceLocation ALLAY_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/allay/allay.png");

    /**
     * Built from the same context, so it has the vanilla allay model. It is only ever given the
     * shadow, never the waiter itself.
     */
    private final AllayRenderer allayDelegate;

    // 影子悦灵，懒建并复用；所在世界变了就重建。
    private RenderAllay shadowCache;

    public AllayWaiterRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.allayDelegate = new AllayRenderer(context);
        // 不画实体阴影。
        this.shadowRadius = 0.0F;
    }

    @Override
    public ResourceLocation getTextureLocation(AllayWaiter entity) {
        return ALLAY_TEXTURE;
    }

    @Override
    public void render(AllayWaiter entity, float entityYaw, float partialTickTime,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Allay shadow = shadowOf(entity);
        syncShadow(shadow, entity);
        allayDelegate.render(shadow, entityYaw, partialTickTime, poseStack, buffer, packedLight);
    }

    /** 取出复用的影子悦灵，并把它指向当前要画的侍者。 */
    private Allay shadowOf(AllayWaiter entity) {
        // An entity keeps the level it was constructed with, so a waiter in another level forces a
        // new shadow. Otherwise one instance serves every waiter this renderer draws, which is why
        // source is reassigned on every call.
        if (shadowCache == null || shadowCache.level() != entity.level()) {
            shadowCache = new RenderAllay(entity);
        }
        shadowCache.source = entity;
        return shadowCache;
    }

    /**
     * 把侍者当下的位置、朝向、tick 计数、最近位移和手持物品复制到影子悦灵上，
     * 供原版悦灵模型计算动画。
     */
    private static void syncShadow(Allay allayShadow, AllayWaiter entity) {
        allayShadow.setPos(entity.getX(), entity.getY(), entity.getZ());
        allayShadow.xOld = entity.xOld;
        allayShadow.yOld = entity.yOld;
        allayShadow.zOld = entity.zOld;
        allayShadow.yRotO = entity.yRotO;
        allayShadow.setYRot(entity.getYRot());
        allayShadow.xRotO = entity.xRotO;
        allayShadow.setXRot(entity.getXRot());
        // 身体和头部朝向都跟随侍者的水平朝向。
        allayShadow.yBodyRotO = entity.yRotO;
        allayShadow.yBodyRot = entity.getYRot();
        allayShadow.yHeadRotO = entity.yRotO;
        allayShadow.yHeadRot = entity.getYRot();
        // 按实体 id 错开 tickCount，让多个侍者的飘动动画不同步。
        allayShadow.tickCount = entity.tickCount + Math.floorMod(entity.getId(), 20);
        // 用最近一拍的位移作为速度，供模型计算移动姿态。
        allayShadow.setDeltaMovement(new Vec3(
                entity.getX() - entity.xOld,
                entity.getY() - entity.yOld,
                entity.getZ() - entity.zOld));
        // The slot is overwritten on every frame, so an empty carriedItem() leaves the shadow's
        // hand empty for that frame instead of keeping an earlier item.
        allayShadow.setItemSlot(EquipmentSlot.MAINHAND, entity.carriedItem());
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(AddonEntities.ALLAY_WAITER.get(), AllayWaiterRenderer::new);
    }

    /**
     * 仅供渲染的悦灵：持物动画进度取自对应的侍者。
     */
    private static final class RenderAllay extends Allay {
        private AllayWaiter source;

        private RenderAllay(AllayWaiter source) {
            super(EntityType.ALLAY, source.level());
            this.source = source;
        }

        @Override
        public float getHoldingItemAnimationProgress(float partialTicks) {
            // Reads the waiter that shadowOf set most recently, so the progress belongs to the
            // waiter being drawn.
            return source.holdingProgress(partialTicks);
        }
    }
}
