/*
 * Each frame at the translucent-blocks stage, works out where and how steeply a guide arrow should
 * sit for the held delivery target and passes the result to DeliveryArrowRenderer. The arrow's
 * centre is a fixed horizontal distance from the eye toward the target and a configured distance
 * below eye level. Its pitch comes from the height difference over the horizontal distance.
 * Nothing is drawn when a screen is open, no target is held, or the eye is within 1.5 blocks of
 * the target's centre.
 */
package com.beldano.otcaddon.client;

import com.beldano.otcaddon.AddonConfig;
import com.beldano.otcaddon.OtcAddon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 玩家持有送货目标时，在身前、眼睛下方 {@code ARROW_DROP_BELOW_EYE} 格处渲染一个世界空间的
 * 3D 指路箭头，箭头尖指向 {@link DeliveryTarget} 所在方块的中心。在
 * {@code AFTER_TRANSLUCENT_BLOCKS} 阶段绘制；开着屏幕或已到达目标附近时不画。
 */
@EventBusSubscriber(modid = OtcAddon.MOD_ID, value = Dist.CLIENT)
public final class DeliveryArrowOverlay {

    /** < 这个平方距离(2.25 = 1.5² 格)就视为已到达，不再显示。 */
    private static final double ARRIVED_DISTANCE_SQ = 2.25;
    /** 箭头中心悬在玩家前方的水平距离（格）。 */
    private static final double FLOAT_DISTANCE = 2.0;
    /** 当目标几乎完全竖直时，改用视线方向以避免零向量数值问题。 */
    private static final double MIN_HORIZONTAL = 0.05;

    private DeliveryArrowOverlay() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            return;
        }
        if (mc.screen != null) {
            return;
        }

        DeliveryTarget target = DeliveryTarget.heldBy(player);
        if (target == null) {
            return;
        }

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 eye = player.getEyePosition(partialTick);

        // 箭头尖指向方块中心（+0.5 偏移）。
        double tx = target.x() + 0.5;
        double ty = target.y() + 0.5;
        double tz = target.z() + 0.5;
        double dx = tx - eye.x;
        double dy = ty - eye.y;
        double dz = tz - eye.z;
        if (dx * dx + dy * dy + dz * dz < ARRIVED_DISTANCE_SQ) {
            return;
        }

        double horizontal = Math.sqrt(dx * dx + dz * dz);

        // 俯仰 = 脚底到目标的高度差 vs 水平距离，不跟随镜头视线。
        double playerFootY = eye.y - player.getEyeHeight();
        // Measures from the block's bottom face, not its centre, against the feet. Feet at y 64, a
        // target block at y 66 and 4 blocks of horizontal distance give atan2(2, 4) ≈ 0.46 rad,
        // about 27 degrees.
        double targetRise = target.y() - playerFootY;
        double pitch = Math.atan2(targetRise, horizontal);

        // 箭头中心放在朝目标的水平方向上；目标几乎在正上/正下方时改用视线的水平方向。
        double dirX;
        double dirZ;
        if (horizontal < MIN_HORIZONTAL) {
            Vec3 look = player.getLookAngle();
            dirX = look.x;
            dirZ = look.z;
            double ll = Math.sqrt(dirX * dirX + dirZ * dirZ);
            // Looking straight up or down leaves no horizontal look direction either, so the arrow
            // is skipped for that frame.
            if (ll < MIN_HORIZONTAL) {
                return;
            }
            dirX /= ll;
            dirZ /= ll;
        } else {
            dirX = dx / horizontal;
            dirZ = dz / horizontal;
        }
        double arrowX = eye.x + dirX * FLOAT_DISTANCE;
        double arrowY = eye.y - AddonConfig.ARROW_DROP_BELOW_EYE.get();
        double arrowZ = eye.z + dirZ * FLOAT_DISTANCE;

        // 由投影矩阵和渲染目标高度算出屏幕 1 像素在单位距离处对应的世界尺寸。
        Matrix4f proj = event.getProjectionMatrix();
        int renderHeight = Minecraft.getInstance().getMainRenderTarget().height;
        // m11 is the vertical focal scale: with a 70-degree vertical field of view it is about
        // 1.43, so a 1080-pixel target gives 2 / (1.43 × 1080) ≈ 0.0013 world units per pixel at
        // distance 1. A zero height yields 0, which avoids dividing by zero.
        float pixelWorldScale = renderHeight > 0
                ? 2.0F / (proj.m11() * renderHeight)
                : 0F;
        Vec3 cam = event.getCamera().getPosition();

        Vector3f lookV = event.getCamera().getLookVector();
        Vec3 camForward = new Vec3(lookV.x, lookV.y, lookV.z);

        DeliveryArrowRenderer.render(
                event.getModelViewMatrix(), cam, camForward, pixelWorldScale,
                pitch, arrowX, arrowY, arrowZ, tx, ty, tz
        );
    }

}
