// Stand-in for Minecraft 1.21.1's ServerChunkCache: hands out chunks that are already loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public LevelChunk getChunkNow(int chunkX, int chunkZ) { return level.getChunkIfExists(chunkX, chunkZ); }
}
