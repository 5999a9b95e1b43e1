/*
 * Draws a wireframe arrow in the world that points horizontally from an anchor point toward an aim
 * point, tilted by a lean taken from the pitch argument, with each outline edge drawn as a thin
 * strip turned toward the camera. Frame.build turns the anchor, aim, pitch and camera into an
 * orthonormal local basis and also gives the camera's position in that basis. render walks the
 * seven-point outline at two heights, joins the two loops with vertical edges, and passes every
 * edge to emitEdge. emitEdge widens each edge by its depth, and quad writes it as triangles into
 * an immediate buffer that render flushes before it restores the model-view matrix and shader
 * colour.
 */
package com.beldano.otcaddon.client;

import com.beldano.otcaddon.AddonConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

final class DeliveryArrowRenderer {

    /**
     * Starting size of the vertex buffer. One draw writes 21 edges of 12 vertices each, so 252
     * vertices in all.
     */
    private static final int BUFFER_BYTES = 16 * 1024;
    private static final float SCALE = 0.31f;
    private static final float THICKNESS = 0.085f;
    private static final float LINE_WIDTH_PIXELS = 1.0f;

    /**
     * Arrow outline as (x, z) pairs in the local frame, where +z is forward. The tip is at z =
     * 1.15 and the shaft tail at z = -0.62. The points form a closed loop in this order, so
     * reordering them changes which corners get joined.
     */
    private static final float[][] OUTLINE = {
            {0.00f, 1.15f},
            {0.70f, 0.02f},
            {0.24f, 0.30f},
            {0.24f, -0.62f},
            {-0.24f, -0.62f},
            {-0.24f, 0.30f},
            {-0.70f, 0.02f}
    };
    /**
     * RGBA colours for the top loop, the bottom loop and the vertical edges. The top loop is the
     * most opaque of the three.
     */
    private static final float[] TOP_COLOR = {1.00f, 0.88f, 0.42f, 0.85f};
    private static final float[] BOTTOM_COLOR = {1.00f, 0.66f, 0.16f, 0.55f};
    private static final float[] SIDE_COLOR = {1.00f, 0.78f, 0.30f, 0.70f};

    private DeliveryArrowRenderer() {
    }

    static void render(Matrix4f cameraView, Vec3 cameraPos, Vec3 lookDir, float pixelWorldScale,
                       double pitch,
                       double anchorX, double anchorY, double anchorZ,
                       double aimX, double aimY, double aimZ) {
        // The frame carries everything emitEdge needs per edge, so it is built once per draw.
        Frame frame = Frame.build(cameraPos, lookDir, pixelWorldScale, pitch, anchorX, anchorY, anchorZ, aimX, aimY, aimZ);
        if (frame == null) {
            return;
        }

        // Vertices are emitted relative to the camera position, so the model-view matrix is
        // replaced with cameraView for this draw. The finally block pops it and applies it again.
        Matrix4fStack stack = RenderSystem.getModelViewStack();
        stack.pushMatrix();
        stack.set(cameraView);
        RenderSystem.applyModelViewMatrix();
        // The current shader colour is copied before it is forced to white, so the vertex colours
        // show unchanged and the finally block can restore the earlier values.
        float[] savedColor = RenderSystem.getShaderColor().clone();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        try (ByteBufferBuilder buffer = new ByteBufferBuilder(BUFFER_BYTES)) {
            MultiBufferSource.BufferSource bufferSource = MultiBufferSource.immediate(buffer);
            // Every edge goes to this single render type, and the whole arrow is flushed as one
            // batch.
            VertexConsumer consumer = bufferSource.getBuffer(RenderType.dragonRays());
            // The half thickness is 0.085 * 0.5 = 0.0425. The top loop sits at y = +0.0425 and the
            // bottom loop at y = -0.0425.
            float h = THICKNESS * 0.5f;
            int n = OUTLINE.length;

            for (int i = 0; i < n; i++) {
                // The index wraps, so the last corner joins the first and closes the loop. With 7
                // points, i = 6 gives j = 0.
                int j = (i + 1) % n;
                // Outline units are scaled to local units here. For example, the tip (0, 1.15)
                // becomes (0, 0.3565).
                float ax = OUTLINE[i][0] * SCALE;
                float az = OUTLINE[i][1] * SCALE;
                float bx = OUTLINE[j][0] * SCALE;
                float bz = OUTLINE[j][1] * SCALE;

                emitEdge(consumer, TOP_COLOR, frame, ax, h, az, bx, h, bz);
                emitEdge(consumer, BOTTOM_COLOR, frame, ax, -h, az, bx, -h, bz);
            }
            // One vertical edge per corner joins the top loop to the bottom loop, giving 7 side
            // edges.
            for (float[] point : OUTLINE) {
                float x = point[0] * SCALE;
                float z = point[1] * SCALE;
                emitEdge(consumer, SIDE_COLOR, frame, x, h, z, x, -h, z);
            }

            // The batch must be drawn here, inside the try block, while the buffer is still open
            // and before the matrix and colour are restored.
            bufferSource.endBatch();
        } finally {
            RenderSystem.setShaderColor(savedColor[0], savedColor[1], savedColor[2], savedColor[3]);
            stack.popMatrix();
            RenderSystem.applyModelViewMatrix();
        }
    }

    /**
     * Turns a local-space segment into a flat quad whose side offset is perpendicular to both the
     * segment and the line to the camera. This makes the strip face the viewer. It returns without
     * drawing when no side direction exists or when the segment midpoint is not in front of the
     * camera.
     */
    private static void emitEdge(VertexConsumer consumer, float[] color, Frame frame,
                                 float ax, float ay, float az, float bx, float by, float bz) {
        float dx = bx - ax;
        float dy = by - ay;
        float dz = bz - az;
        float midX = (ax + bx) * 0.5f;
        float midY = (ay + by) * 0.5f;
        float midZ = (az + bz) * 0.5f;
        // This vector runs from the segment midpoint to the camera. Both are in local coordinates,
        // which is why the frame stores the camera in the local basis.
        float vx = frame.camLocalX - midX;
        float vy = frame.camLocalY - midY;
        float vz = frame.camLocalZ - midZ;
        // The cross product of the edge direction and the view vector gives the sideways
        // direction. Its length is only used so the result can be rescaled to the wanted width.
        float sx = dy * vz - dz * vy;
        float sy = dz * vx - dx * vz;
        float sz = dx * vy - dy * vx;
        float length = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
        // A near-zero cross product means the camera lies on the edge's line. In that case the
        // world axis on which the edge has the smallest component is used instead. For example, a
        // vertical side edge with d = (0, -0.085, 0) picks the x axis.
        if (length < 1.0e-6f) {
            float refX = 0;
            float refY = 0;
            float refZ = 0;
            if (Math.abs(dx) <= Math.abs(dy) && Math.abs(dx) <= Math.abs(dz)) {
                refX = 1;
            } else if (Math.abs(dy) <= Math.abs(dz)) {
                refY = 1;
            } else {
                refZ = 1;
            }
            sx = dy * refZ - dz * refY;
            sy = dz * refX - dx * refZ;
            sz = dx * refY - dy * refX;
            length = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
            // This second check only fails for a zero-length edge, which is skipped.
            if (length < 1.0e-6f) {
                return;
            }
        }

        // Local-to-world uses the frame origin, anchor minus camera position, so the results are
        // camera-relative world coordinates.
        float wax = frame.toWorldX(ax, ay, az);
        float way = frame.toWorldY(ax, ay, az);
        float waz = frame.toWorldZ(ax, ay, az);
        float wbx = frame.toWorldX(bx, by, bz);
        float wby = frame.toWorldY(bx, by, bz);
        float wbz = frame.toWorldZ(bx, by, bz);
        float ccx = (wax + wbx) * 0.5f;
        float ccy = (way + wby) * 0.5f;
        float ccz = (waz + wbz) * 0.5f;
        // Depth is the projection of the segment midpoint onto the look direction. Values under
        // 0.001 mean the midpoint is at or behind the camera, where the width formula would be
        // zero or negative.
        float depth = frame.depth(ccx, ccy, ccz);
        if (depth < 0.001f) {
            return;
        }
        // This is the half width in world units. It grows with depth, so the strip spans
        // LINE_WIDTH_PIXELS times pixelWorldScale times depth in total. For example, depth 10 and
        // scale 0.002 give a half width of 0.01.
        float width = LINE_WIDTH_PIXELS * 0.5f * frame.pixelWorldScale * depth;
        // The sideways vector is rescaled to that half width. Because the basis is orthonormal, a
        // length set in local space stays the same length after the axis transform.
        float k = width / length;
        sx *= k;
        sy *= k;
        sz *= k;

        // The offset is a direction, so it is rotated without adding the origin.
        float lox = frame.axisX(sx, sy, sz);
        float loy = frame.axisY(sx, sy, sz);
        float loz = frame.axisZ(sx, sy, sz);

        // The corners run p0, p1 at end A and p2, p3 at end B. This order keeps the four points
        // around the quad's edge, so the triangles in quad do not cross.
        float p0x = wax - lox;
        float p0y = way - loy;
        float p0z = waz - loz;
        float p1x = wax + lox;
        float p1y = way + loy;
        float p1z = waz + loz;
        float p2x = wbx + lox;
        float p2y = wby + loy;
        float p2z = wbz + loz;
        float p3x = wbx - lox;
        float p3y = wby - loy;
        float p3z = wbz - loz;

        quad(consumer, color, p0x, p0y, p0z, p1x, p1y, p1z, p2x, p2y, p2z, p3x, p3y, p3z);
    }

    /**
     * Writes the quad as two triangles, (p0, p1, p2) and (p0, p2, p3), and then repeats both with
     * reversed winding. This keeps the strip visible from either side even if back faces are
     * culled.
     */
    private static void quad(VertexConsumer consumer, float[] color,
                             float p0x, float p0y, float p0z, float p1x, float p1y, float p1z,
                             float p2x, float p2y, float p2z, float p3x, float p3y, float p3z) {
        vertex(consumer, color, p0x, p0y, p0z);
        vertex(consumer, color, p1x, p1y, p1z);
        vertex(consumer, color, p2x, p2y, p2z);

        vertex(consumer, color, p0x, p0y, p0z);
        vertex(consumer, color, p2x, p2y, p2z);
        vertex(consumer, color, p3x, p3y, p3z);

        vertex(consumer, color, p2x, p2y, p2z);
        vertex(consumer, color, p1x, p1y, p1z);
        vertex(consumer, color, p0x, p0y, p0z);

        vertex(consumer, color, p3x, p3y, p3z);
        vertex(consumer, color, p2x, p2y, p2z);
        vertex(consumer, color, p0x, p0y, p0z);
    }

    /**
     * Only position and colour are written for each vertex.
     */
    private static void vertex(VertexConsumer consumer, float[] color, float x, float y, float z) {
        consumer.addVertex(x, y, z).setColor(color[0], color[1], color[2], color[3]);
    }

    /**
     * An orthonormal basis for the arrow (right, up, forward) with its origin at the anchor
     * relative to the camera. It also holds the camera's position in that basis and the values
     * needed to turn on-screen width into world width.
     */
    private static final class Frame {
        /**
         * The right, up and forward axes are unit length and at right angles to each other. Local
         * (x, y, z) maps onto them in that order.
         */
        private final float rightX;
        private final float rightY;
        private final float rightZ;
        private final float upX;
        private final float upY;
        private final float upZ;
        private final float fwdX;
        private final float fwdY;
        private final float fwdZ;
        /**
         * The anchor minus the camera position. It is subtracted in double before the cast, so
         * large world coordinates keep their precision in float.
         */
        private final float originX;
        private final float originY;
        private final float originZ;
        /**
         * The camera's position in local coordinates, used by emitEdge to orient each strip.
         */
        private final float camLocalX;
        private final float camLocalY;
        private final float camLocalZ;
        /**
         * The camera's look direction, used only by depth.
         */
        private final float lookX;
        private final float lookY;
        private final float lookZ;
        private final float pixelWorldScale;

        private Frame(float rightX, float rightY, float rightZ,
                      float upX, float upY, float upZ,
                      float fwdX, float fwdY, float fwdZ,
                      float originX, float originY, float originZ,
                      float camLocalX, float camLocalY, float camLocalZ,
                      float lookX, float lookY, float lookZ, float pixelWorldScale) {
            this.rightX = rightX;
            this.rightY = rightY;
            this.rightZ = rightZ;
            this.upX = upX;
            this.upY = upY;
            this.upZ = upZ;
            this.fwdX = fwdX;
            this.fwdY = fwdY;
            this.fwdZ = fwdZ;
            this.originX = originX;
            this.originY = originY;
            this.originZ = originZ;
            this.camLocalX = camLocalX;
            this.camLocalY = camLocalY;
            this.camLocalZ = camLocalZ;
            this.lookX = lookX;
            this.lookY = lookY;
            this.lookZ = lookZ;
            this.pixelWorldScale = pixelWorldScale;
        }

        /**
         * The forward axis is the horizontal direction from anchor to aim. If aim is almost
         * straight above or below anchor, it falls back to the horizontal part of lookDir, and if
         * that is also near zero, it falls back to +X. For example, aim minus anchor of (3, 5, 4)
         * gives f = (0.6, 0, 0.8).
         */
        static Frame build(Vec3 cameraPos, Vec3 lookDir, float pixelWorldScale, double pitch,
                           double anchorX, double anchorY, double anchorZ,
                           double aimX, double aimY, double aimZ) {
            double dx = aimX - anchorX;
            double dz = aimZ - anchorZ;
            double flat = Math.sqrt(dx * dx + dz * dz);
            if (flat < 1e-4) {
                dx = lookDir.x;
                dz = lookDir.z;
                flat = Math.sqrt(dx * dx + dz * dz);
                if (flat < 1e-4) {
                    dx = 1;
                    dz = 0;
                    flat = 1;
                }
            }
            double fx = dx / flat;
            double fz = dz / flat;

            // The right axis is the horizontal perpendicular of forward. It stays level whatever
            // the lean.
            double rx = fz;
            double ry = 0;
            double rz = -fx;

            // The lean is in radians and turns forward and up about the right axis. A positive
            // lean raises the tip: with f = (1, 0, 0) and lean 0.5, forward becomes about (0.878,
            // 0.479, 0) and up about (-0.479, 0.878, 0). With lean 0, up is straight (0, 1, 0).
            double lean = pitch * AddonConfig.ARROW_LEAN_SCALE.get();
            double cl = Math.cos(lean);
            double sl = Math.sin(lean);
            double ux = -fx * sl;
            double uy = cl;
            double uz = -fz * sl;
            double tx = fx * cl;
            double ty = sl;
            double tz = fz * cl;

            // Projecting the camera offset onto each axis gives its local coordinates. This is
            // only correct because the three axes are orthonormal.
            double vx = cameraPos.x - anchorX;
            double vy = cameraPos.y - anchorY;
            double vz = cameraPos.z - anchorZ;
            double camLocalX = vx * rx + vy * ry + vz * rz;
            double camLocalY = vx * ux + vy * uy + vz * uz;
            double camLocalZ = vx * tx + vy * ty + vz * tz;

            return new Frame((float) rx, (float) ry, (float) rz, (float) ux, (float) uy, (float) uz, (float) tx, (float) ty, (float) tz, (float) (anchorX - cameraPos.x), (float) (anchorY - cameraPos.y), (float) (anchorZ - cameraPos.z), (float) camLocalX, (float) camLocalY, (float) camLocalZ, (float) lookDir.x, (float) lookDir.y, (float) lookDir.z, pixelWorldScale);
        }

        float depth(float wx, float wy, float wz) {
            return wx * lookX + wy * lookY + wz * lookZ;
        }

        float toWorldX(float lx, float ly, float lz) {
            return originX + rightX * lx + upX * ly + fwdX * lz;
        }

        float toWorldY(float lx, float ly, float lz) {
            return originY + rightY * lx + upY * ly + fwdY * lz;
        }

        float toWorldZ(float lx, float ly, float lz) {
            return originZ + rightZ * lx + upZ * ly + fwdZ * lz;
        }

        float axisX(float lx, float ly, float lz) {
            return rightX * lx + upX * ly + fwdX * lz;
        }

        float axisY(float lx, float ly, float lz) {
            return rightY * lx + upY * ly + fwdY * lz;
        }

        float axisZ(float lx, float ly, float lz) {
            return rightZ * lx + upZ * ly + fwdZ * lz;
        }
    }
}
