// Stand-in for the host program's Speed.
package com.ur.math;

public final class Speed extends NumberValue {

    public enum Unit {
        SI(1.0);

        /** SI units per one of this unit. */
        private final double factor;

        Unit(double factor) {
            this.factor = factor;
        }
    }

    public static final Speed ZERO = new Speed(0.0);

    private Speed(double siValue) {
        super(siValue, "m/s");
    }

    public static Speed from(double value, Unit unit) {
        return new Speed(value * unit.factor);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.factor;
    }
}
