// Stand-in for Minecraft 1.21.1's AllayRenderer: instead of drawing the model, it keeps what it would draw.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class AllayRenderer extends EntityRenderer<Allay> {
    public static final List<Drawn> DRAWN = new ArrayList<>();

    public AllayRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public ResourceLocation getTextureLocation(Allay entity) {
        return ResourceLocation.withDefaultNamespace("textures/entity/allay/allay.png");
    }

    @Override
    public void render(Allay entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Records instead of drawing, unlike Minecraft, which renders the model and held item.
        DRAWN.add(new Drawn(entity.position(), entity.getMainHandItem().copy(), entity.getHoldingItemAnimationProgress(partialTick)));
    }

    /** One allay drawn: where, what it held, and how far its arms were raised. */
    public record Drawn(Vec3 position, ItemStack held, float holdingProgress) {
    }
}
