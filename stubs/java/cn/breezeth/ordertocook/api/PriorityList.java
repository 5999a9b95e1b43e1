// Stand-in for Order To Cook's compat registry: entries by id, called highest priority first.
package cn.breezeth.ordertocook.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

final class PriorityList<T> {
    private final List<Entry<T>> entries = new ArrayList<>();

    synchronized void register(ResourceLocation id, int priority, T value) {
        if (id == null || value == null) throw new IllegalArgumentException("id and value are required");
        entries.removeIf(entry -> entry.id.equals(id));
        entries.add(new Entry<>(id, priority, value));
        entries.sort(Comparator.comparingInt((Entry<T> entry) -> -entry.priority));
    }

    synchronized List<T> values() { return entries.stream().map(Entry::value).toList(); }

    synchronized List<ResourceLocation> ids() { return entries.stream().map(Entry::id).toList(); }

    private record Entry<T>(ResourceLocation id, int priority, T value) {
    }
}
