// Stand-in for Minecraft 1.21.1's MultiBufferSource: one buffer per render type, drawn on endBatch.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    static BufferSource immediate(ByteBufferBuilder memory) { return new BufferSource(memory); }

    class BufferSource implements MultiBufferSource {
        private final ByteBufferBuilder memory;
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        protected BufferSource(ByteBufferBuilder memory) { this.memory = memory; }

        @Override
        public VertexConsumer getBuffer(RenderType type) { return pending.computeIfAbsent(type, t -> new BufferBuilder(memory)); }

        public void endBatch() {
            // Draws with no render-type state set up, unlike the game's endBatch, which has each
            // RenderType set up and clear its state around the draw.
            for (BufferBuilder builder : pending.values()) BufferUploader.drawWithShader(builder.build());
            pending.clear();
        }
    }
}
