// Stand-in for Blaze3D's BufferUploader: "draws" a batch by keeping its vertices for the frame (no GPU here).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferUploader {
    public static final List<BufferBuilder.Vertex> DRAWN = new ArrayList<>();

    private BufferUploader() {}

    public static void drawWithShader(List<BufferBuilder.Vertex> mesh) { DRAWN.addAll(mesh); }
}
