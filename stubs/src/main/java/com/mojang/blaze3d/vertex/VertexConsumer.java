// Stand-in for the game's class, not the game's code: only the members the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Takes vertices one by one; no GPU is fed here, so each vertex is kept to be read back.
 */
public class VertexConsumer {
    public static final class Vertex {
        public Vector3f position;
        public int red;
        public int green;
        public int blue;
        public int alpha;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public Vector3f normal;
    }

    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.position = pose.transformPosition(new Vector3f(x, y, z));
        vertices.add(vertex);
        return this;
    }

    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        Vertex vertex = last();
        vertex.red = red;
        vertex.green = green;
        vertex.blue = blue;
        vertex.alpha = alpha;
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        last().u = u;
        last().v = v;
        return this;
    }

    public VertexConsumer setOverlay(int overlay) {
        last().overlay = overlay;
        return this;
    }

    public VertexConsumer setLight(int light) {
        last().light = light;
        return this;
    }

    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        last().normal = pose.normal().transform(new Vector3f(x, y, z)).normalize();
        return this;
    }
}
