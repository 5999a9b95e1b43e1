// Stand-in for Blaze3D's RenderSystem: the model-view stack and shader colour (no GPU here).
package com.mojang.blaze3d.systems;

import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {}

    public static Matrix4fStack getModelViewStack() { return MODEL_VIEW_STACK; }

    /**
     * Empty; Blaze3D makes the stack's matrix current.
     */
    public static void applyModelViewMatrix() {}

    public static float[] getShaderColor() { return SHADER_COLOR; }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }
}
