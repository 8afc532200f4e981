// Stand-in for the host program's Length.
package com.ur.math;

public final class Length extends NumberValue {

    public enum Unit {
        SI(1.0),
        M(1.0);

        /** SI units per one of this unit. */
        private final double factor;

        Unit(double factor) {
            this.factor = factor;
        }
    }

    public static final Length ZERO = new Length(0.0);
    public static final Length INFINITE = new Length(Double.POSITIVE_INFINITY);

    private Length(double siValue) {
        super(siValue, "m");
    }

    public static Length from(double value, Unit unit) {
        return new Length(value * unit.factor);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.factor;
    }

    public static Length min(Length a, Length b) {
        return a.asDouble() <= b.asDouble() ? a : b;
    }

    public Length plus(Length other) {
        return new Length(asDouble() + other.asDouble());
    }

    public Length minus(Length other) {
        return new Length(asDouble() - other.asDouble());
    }

    public Length abs() {
        return new Length(Math.abs(asDouble()));
    }

    public boolean isGreaterThan(Length other) {
        return asDouble() > other.asDouble();
    }

    public boolean isLessThanOrEqualTo(Length other) {
        return asDouble() <= other.asDouble();
    }
}
