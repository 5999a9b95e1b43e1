// Stand-in for Minecraft 1.21.1's HolderLookup; the stand-in's saved data needs no lookups, so Provider is empty.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
