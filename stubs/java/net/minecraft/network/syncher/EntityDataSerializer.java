// Stand-in for Minecraft 1.21.1's EntityDataSerializer: copies a synced value for the other side.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
