// Stand-in for Minecraft 1.21.1's DimensionDataStorage: saved data by name, written to an in-memory "data" folder.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> disk = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        CompoundTag file = disk.get(name);
        T data = file != null ? factory.deserializer().apply(file.getCompound("data"), null) : factory.constructor().get();
        cache.put(name, data);
        return data;
    }

    /** The file as stored, or null. */
    public CompoundTag readTagFromDisk(String name) { return disk.get(name); }

    /** Writes the dirty data and, as a server stop does, unloads everything so the next read comes from the files. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), null));
            disk.put(name, file);
            data.setDirty(false);
        });
        cache.clear();
    }
}
