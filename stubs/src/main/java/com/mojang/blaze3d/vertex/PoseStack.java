// Stand-in for the game's class, not the game's code: only the members the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms: each pose holds its position matrix and the matrix for normals. */
public class PoseStack {
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }

        public Pose copy() {
            return new Pose(new Matrix4f(pose), new Matrix3f(normal));
        }

        public void translate(float x, float y, float z) {
            pose.translate(x, y, z);
        }

        public void rotate(Quaternionf rotation) {
            pose.rotate(rotation);
            normal.rotate(rotation);
        }
    }

    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        poses.push(last().copy());
    }

    public void popPose() {
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    public void translate(double x, double y, double z) {
        last().translate((float) x, (float) y, (float) z);
    }

    public void mulPose(Quaternionf rotation) {
        last().rotate(rotation);
    }

    /**
     * Normals take the transform's upper 3x3 as is; the game does that only for orthonormal
     * matrices and otherwise recomputes the normal matrix, so scaled transforms differ.
     */
    public void mulPose(Matrix4f transform) {
        last().pose.mul(transform);
        last().normal.mul(new Matrix3f(transform));
    }
}
