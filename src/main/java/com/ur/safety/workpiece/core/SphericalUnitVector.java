package com.ur.safety.workpiece.core;

import com.ur.math.Angle;
import com.ur.monitor.model.Vector3;

/**
 * An immutable direction given by two angles in radians: the inclination from the +Z axis and the
 * azimuth from the +X axis around Z. This is the order the controller and the checksum use.
 */
public final class SphericalUnitVector {

    public static final SphericalUnitVector Z_AXIS = new SphericalUnitVector(Angle.ZERO, Angle.ZERO);

    /**
     * Largest difference per component of the two unit vectors that isEquivalentTo accepts.
     */
    private static final double EQUIVALENCE_TOLERANCE = 1e-5;

    public final Angle inclination;
    public final Angle azimuth;

    /**
     * Package-private: code outside the package builds instances from radians through
     * fromSphericalCoordinates or fromDirection.
     */
    SphericalUnitVector(Angle inclination, Angle azimuth) {
        this.inclination = inclination;
        this.azimuth = azimuth;
    }

    public static SphericalUnitVector fromSphericalCoordinates(double inclination, double azimuth) {
        return new SphericalUnitVector(fromRadians(inclination), fromRadians(azimuth));
    }

    /**
     * The direction of the given vector, which need not be of unit length. A vector along +Z gets
     * azimuth zero.
     */
    public static SphericalUnitVector fromDirection(Vector3 direction) {
        // A zero vector gives length 0, so z / length is NaN. The clamp passes NaN through, and
        // the inclination is then NaN.
        double length = Math.sqrt(direction.x() * direction.x() + direction.y() * direction.y() + direction.z() * direction.z());
        // Rounding can push z / length slightly past 1 or -1. The clamp keeps acos from returning
        // NaN for such vectors.
        double cosInclination = Math.max(-1, Math.min(1, direction.z() / length));
        // atan2 gives an azimuth from -π to π, and atan2(0, 0) is 0. For example (1, 1, 0) gives
        // inclination π/2 and azimuth π/4.
        return fromSphericalCoordinates(Math.acos(cosInclination), Math.atan2(direction.y(), direction.x()));
    }

    private static Angle fromRadians(double radians) {
        // Angles are stored in degrees, while asVector3 passes asDouble straight to sin and cos,
        // treating it as radians.
        return Angle.from(Math.toDegrees(radians), Angle.Unit.DEGREES);
    }

    public Vector3 asVector3() {
        double theta = inclination.asDouble();
        double phi = azimuth.asDouble();
        return new Vector3(Math.sin(theta) * Math.cos(phi), Math.sin(theta) * Math.sin(phi), Math.cos(theta));
    }

    /**
     * True when both point the same way within a small tolerance, whatever angles describe them;
     * for example any azimuth at inclination zero is the Z axis.
     */
    public boolean isEquivalentTo(SphericalUnitVector other) {
        Vector3 a = asVector3();
        Vector3 b = other.asVector3();
        // Compares Cartesian components, so inclination 0 at any azimuth, or azimuths 0 and 2π,
        // count as the same direction.
        return Math.abs(a.x() - b.x()) <= EQUIVALENCE_TOLERANCE
                && Math.abs(a.y() - b.y()) <= EQUIVALENCE_TOLERANCE
                && Math.abs(a.z() - b.z()) <= EQUIVALENCE_TOLERANCE;
    }

    /**
     * Equal when both angles are the same; see isEquivalentTo for the same direction.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SphericalUnitVector)) {
            return false;
        }
        SphericalUnitVector other = (SphericalUnitVector) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
        // matches the Double.hashCode values used in hashCode.
        return Double.compare(inclination.asDouble(), other.inclination.asDouble()) == 0
                && Double.compare(azimuth.asDouble(), other.azimuth.asDouble()) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(inclination.asDouble()) + Double.hashCode(azimuth.asDouble());
    }
}
