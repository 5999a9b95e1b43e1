// Stand-in for GeckoLib's GeckoLibCache: the baked animations, filled from every animations/ file on a resource reload.
package software.bernie.geckolib.cache;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import software.bernie.geckolib.loading.FileLoader;
import software.bernie.geckolib.loading.object.BakedAnimations;

public final class GeckoLibCache {
    private static Map<ResourceLocation, BakedAnimations> animations = new HashMap<>();

    private GeckoLibCache() {}

    public static Map<ResourceLocation, BakedAnimations> getBakedAnimations() { return animations; }

    /** A resource reload: a new map with every animation file baked. */
    public static void reload(ResourceManager manager) {
        Map<ResourceLocation, BakedAnimations> baked = new HashMap<>();
        manager.listResources("animations", id -> id.getPath().endsWith(".json"))
                .keySet().forEach(id -> baked.put(id, FileLoader.loadAnimationsFile(id, manager)));
        animations = baked;
    }
}
