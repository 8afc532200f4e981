// Stand-in for the host program's Revolution.
package com.ur.math;

/**
 * A joint angle split into whole revolutions and an offset angle in radians. The total angle is
 * computed in double, so the Integer.MIN_VALUE/MAX_VALUE "unlimited" markers do not overflow.
 */
public final class Revolution {
    private static final double TWO_PI = 2 * Math.PI;
    private static final double TOLERANCE = 1e-5;

    private final int revolutions;
    private final double offsetAngle;

    public Revolution(int revolutions, double offsetAngle) {
        this.revolutions = revolutions;
        this.offsetAngle = offsetAngle;
    }

    /** Splits a total angle into the nearest whole revolution and an offset in [-pi, pi). */
    public Revolution(double totalAngle) {
        this.revolutions = (int) Math.floor((totalAngle + Math.PI) / TWO_PI);
        this.offsetAngle = totalAngle - revolutions * TWO_PI;
    }

    public int getRevolutions() {
        return revolutions;
    }

    public double getOffsetAngle() {
        return offsetAngle;
    }

    public double getTotalAngle() {
        return revolutions * TWO_PI + offsetAngle;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Revolution)) {
            return false;
        }
        Revolution other = (Revolution) obj;
        return revolutions == other.revolutions && Math.abs(offsetAngle - other.offsetAngle) <= TOLERANCE;
    }

    @Override
    public int hashCode() {
        return 31 * revolutions + Float.hashCode((float) offsetAngle + 0.0f);
    }
}
