// Stand-in for the host program's Force.
package com.ur.math;

public final class Force extends NumberValue {

    public enum Unit {
        SI(1.0);

        /** SI units per one of this unit. */
        private final double factor;

        Unit(double factor) {
            this.factor = factor;
        }
    }

    public static final Force ZERO = new Force(0.0);

    private Force(double siValue) {
        super(siValue, "N");
    }

    public static Force from(double value, Unit unit) {
        return new Force(value * unit.factor);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.factor;
    }
}
