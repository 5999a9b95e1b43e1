// Stand-in for Blaze3D's ByteBufferBuilder: the native memory a batch is built in; unusable once closed.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
    private final int capacity;
    private boolean closed;

    public ByteBufferBuilder(int capacity) { this.capacity = capacity; }

    public void checkOpen() {
        if (closed) throw new IllegalStateException("Buffer of " + capacity + " bytes was already freed");
    }

    @Override public void close() { closed = true; }
}
