// Stand-in for the host program's URMath.
package gui.tools;

import com.ur.math.Revolution;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public final class URMath {
    /** Decimal places doubles are rounded to when hashed. */
    public static final int HASH_CODE_PRECISION = 4;

    private URMath() {
    }

    /** Whole revolutions of a total angle, the nearest one (see Revolution(double)). */
    public static int revolutionsFromRadiansLegacy3_0(double totalAngle) {
        return new Revolution(totalAngle).getRevolutions();
    }

    /** The total angle less its whole revolutions, in [-pi, pi). */
    public static double normalizeInRadiansLegacy3_0(double totalAngle) {
        return new Revolution(totalAngle).getOffsetAngle();
    }

    public static Transform3D getTransform(Pose6d pose) {
        return pose.getTransform3D();
    }

    /** The transform of a position and a rotation vector. */
    public static Transform3D getTransform(Vector3d position, Vector3d rotationVector) {
        return new Pose6d(position, rotationVector).getTransform3D();
    }

    /** The rotation vector of the shortest rotation that turns the Z axis onto the given axis. */
    public static Vector3 getRotationVectorForZAxis(Vector3 zAxis) {
        Vector3d target = zAxis.toVector3d();
        target.normalize();
        Vector3d axis = new Vector3d();
        axis.cross(new Vector3d(0.0, 0.0, 1.0), target);
        double sine = axis.length();
        if (sine < 1e-12) {
            return target.z > 0 ? Vector3.ZERO : new Vector3(Math.PI, 0.0, 0.0);
        }
        axis.scale(Math.atan2(sine, target.z) / sine);
        return Vector3.fromVector3d(axis);
    }

    /** A rotation matrix whose third column is the given axis, normalised. */
    public static Matrix3d getRotationMatrixForZAxis(Vector3 zAxis) {
        Matrix3d matrix = new Matrix3d();
        getTransform(new Vector3d(), getRotationVectorForZAxis(zAxis).toVector3d()).get(matrix);
        return matrix;
    }

    /** The vector turned by the rotation vector. */
    public static Vector3 rotate(Vector3 vector, Vector3 rotationVector) {
        Vector3d result = vector.toVector3d();
        getTransform(new Vector3d(), rotationVector.toVector3d()).transform(result);
        return Vector3.fromVector3d(result);
    }
}
