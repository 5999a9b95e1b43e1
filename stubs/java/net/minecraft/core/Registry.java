// Stand-in for Minecraft 1.21.1's Registry and DefaultedRegistry: ids, values and numeric ids in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byLocation.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byLocation.put(id, value);
        registry.byValue.put(value, id);
        registry.byId.add(value);
        return value;
    }

    public T get(ResourceLocation id) {
        T value = id == null ? null : byLocation.get(id);
        return value != null || defaultKey == null ? value : byLocation.get(defaultKey);
    }

    public ResourceLocation getKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultKey;
    }

    public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }

    /**
     * Gives -1 for an unregistered value even with a default key, unlike the game's defaulted
     * registry, which gives the default value's id.
     */
    public int getId(T value) { return byId.indexOf(value); }

    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : defaultKey == null ? null : byLocation.get(defaultKey);
    }
}
