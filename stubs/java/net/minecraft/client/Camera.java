// Stand-in for Minecraft 1.21.1's Camera: a first-person view from an entity's eyes.
package net.minecraft.client;

import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Vector3f forwards = new Vector3f(0, 0, 1);

    public void setup(Entity entity, float partialTick) {
        position = entity.getEyePosition(partialTick);
        xRot = entity.getXRot();
        yRot = entity.getYRot();
        Vec3 look = entity.getLookAngle();
        forwards.set((float) look.x, (float) look.y, (float) look.z);
    }

    public Vec3 getPosition() { return position; }
    public Vector3f getLookVector() { return forwards; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
}
