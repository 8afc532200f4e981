// Stand-in for the host program's Angle.
package com.ur.math;

public final class Angle extends NumberValue {

    public enum Unit {
        DEGREES(Math.PI / 180.0);

        /** SI units per one of this unit. */
        private final double factor;

        Unit(double factor) {
            this.factor = factor;
        }
    }

    public static final Angle ZERO = new Angle(0.0);

    private Angle(double siValue) {
        super(siValue, "rad");
    }

    public static Angle from(double value, Unit unit) {
        return new Angle(value * unit.factor);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.factor;
    }
}
