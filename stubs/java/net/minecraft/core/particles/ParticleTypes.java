// Stand-in for Minecraft 1.21.1's ParticleTypes: the particle the waiter's scrubbing sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions BUBBLE_POP = new ParticleOptions() {};

    private ParticleTypes() {}
}
