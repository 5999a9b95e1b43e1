// Stand-in for Blaze3D's BufferBuilder: keeps the vertices it receives until the batch is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final ByteBufferBuilder memory;
    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current;

    public BufferBuilder(ByteBufferBuilder memory) { this.memory = memory; }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        memory.checkOpen();
        current = new Vertex(x, y, z, new float[] {1, 1, 1, 1});
        vertices.add(current);
        return this;
    }

    @Override
    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        if (current == null) throw new IllegalStateException("Not building a vertex");
        current.color()[0] = red;
        current.color()[1] = green;
        current.color()[2] = blue;
        current.color()[3] = alpha;
        return this;
    }

    /**
     * Blaze3D's build ends the builder and gives null when empty; this returns a list, possibly
     * empty, and can repeat.
     */
    public List<Vertex> build() {
        memory.checkOpen();
        return List.copyOf(vertices);
    }

    public record Vertex(float x, float y, float z, float[] color) {
    }
}
