// Stand-in for the host program's Vector3.
package com.ur.monitor.model;

import javax.vecmath.Vector3d;

/** An immutable 3D vector (positions in metres, or a rotation vector in radians). */
public final class Vector3 {
    public static final Vector3 ZERO = new Vector3(0.0, 0.0, 0.0);
    public static final Vector3 Z_AXIS = new Vector3(0.0, 0.0, 1.0);

    private final double x;
    private final double y;
    private final double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector3 fromVector3d(Vector3d v) {
        return new Vector3(v.x, v.y, v.z);
    }

    public static Vector3 fromDoubleArray(double[] values) {
        return new Vector3(values[0], values[1], values[2]);
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    public double dot(Vector3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public Vector3d toVector3d() {
        return new Vector3d(x, y, z);
    }

    public double[] toDoubleArray() {
        return new double[] {x, y, z};
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector3)) {
            return false;
        }
        Vector3 other = (Vector3) obj;
        return x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, which equals compares as the same.
        return (31 * Double.hashCode(x + 0.0) + Double.hashCode(y + 0.0)) * 31 + Double.hashCode(z + 0.0);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
