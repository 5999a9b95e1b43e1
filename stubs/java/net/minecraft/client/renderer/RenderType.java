// Stand-in for Minecraft 1.21.1's RenderType: names the render state a batch is drawn with.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType DRAGON_RAYS = new RenderType("dragon_rays");
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType dragonRays() { return DRAGON_RAYS; }

    @Override public String toString() { return name; }
}
