// Stand-in for Minecraft 1.21.1's ResourceManager: lists and opens the files of the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter);

    Optional<Resource> getResource(ResourceLocation location);
}
