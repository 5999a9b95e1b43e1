// Stand-in for Minecraft 1.21.1's ParticleOptions: a particle type to send.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
