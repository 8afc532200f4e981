// Stand-in for the host program's Momentum.
package com.ur.math;

public final class Momentum extends NumberValue {

    public enum Unit {
        SI(1.0);

        /** SI units per one of this unit. */
        private final double factor;

        Unit(double factor) {
            this.factor = factor;
        }
    }

    public static final Momentum ZERO = new Momentum(0.0);

    private Momentum(double siValue) {
        super(siValue, "kg m/s");
    }

    public static Momentum create(double value, Unit unit) {
        return new Momentum(value * unit.factor);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.factor;
    }
}
