// Stand-in for the host program's Pose6d.
package com.ur.monitor.model;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;

/** A pose: position x, y, z in metres and rotation vector rx, ry, rz (axis times angle, radians). */
public class Pose6d {
    private final double[] values = new double[6];

    public Pose6d() {
    }

    /** From {x, y, z, rx, ry, rz}. */
    public Pose6d(double[] values) {
        System.arraycopy(values, 0, this.values, 0, 6);
    }

    public Pose6d(Vector3d position, Vector3d rotation) {
        this(new double[] {position.x, position.y, position.z, rotation.x, rotation.y, rotation.z});
    }

    private Pose6d(Transform3D transform) {
        Vector3d position = new Vector3d();
        Matrix3d rotation = new Matrix3d();
        transform.get(position);
        transform.get(rotation);
        Vector3d rotationVector = toRotationVector(rotation);
        values[0] = position.x;
        values[1] = position.y;
        values[2] = position.z;
        values[3] = rotationVector.x;
        values[4] = rotationVector.y;
        values[5] = rotationVector.z;
    }

    public Vector3d getPos() {
        return new Vector3d(values[0], values[1], values[2]);
    }

    public Vector3d getRot() {
        return new Vector3d(values[3], values[4], values[5]);
    }

    public double[] toArray() {
        return values.clone();
    }

    public void set(Pose6d other) {
        System.arraycopy(other.values, 0, values, 0, 6);
    }

    /** The homogeneous transform of this pose: rotation, then translation. */
    public Transform3D getTransform3D() {
        Transform3D transform = new Transform3D();
        transform.setRotation(toRotationMatrix(getRot()));
        transform.setTranslation(getPos());
        return transform;
    }

    /**
     * This pose is a TCP pose reached with the TCP offset currentOffset; returns the pose the same
     * flange has with the TCP offset newOffset (this * currentOffset^-1 * newOffset).
     */
    public Pose6d getPoseWithModifiedOffset(Pose6d currentOffset, Pose6d newOffset) {
        Transform3D result = getTransform3D();
        Transform3D inverseOffset = currentOffset.getTransform3D();
        inverseOffset.invert();
        result.mul(inverseOffset);
        result.mul(newOffset.getTransform3D());
        return new Pose6d(result);
    }

    /** True when every coordinate differs by at most epsilon. */
    public boolean epsilonEquals(Pose6d other, double epsilon) {
        for (int i = 0; i < 6; i++) {
            if (!(Math.abs(values[i] - other.values[i]) <= epsilon)) {
                return false;
            }
        }
        return true;
    }

    private static Matrix3d toRotationMatrix(Vector3d rotationVector) {
        Matrix3d matrix = new Matrix3d();
        double angle = rotationVector.length();
        if (angle < 1e-12) {
            matrix.setIdentity();
        } else {
            matrix.set(new AxisAngle4d(rotationVector.x / angle, rotationVector.y / angle, rotationVector.z / angle, angle));
        }
        return matrix;
    }

    private static Vector3d toRotationVector(Matrix3d matrix) {
        Quat4d quaternion = new Quat4d();
        quaternion.set(matrix);
        Vector3d axis = new Vector3d(quaternion.x, quaternion.y, quaternion.z);
        double sine = axis.length();
        if (sine < 1e-12) {
            return new Vector3d();
        }
        double angle = 2 * Math.atan2(sine, quaternion.w);
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        }
        axis.scale(angle / sine);
        return axis;
    }
}
