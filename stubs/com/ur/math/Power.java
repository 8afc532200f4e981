// Stand-in for the host program's Power.
package com.ur.math;

public final class Power extends NumberValue {

    public enum Unit {
        SI(1.0);

        /** SI units per one of this unit. */
        private final double factor;

        Unit(double factor) {
            this.factor = factor;
        }
    }

    public static final Power ZERO = new Power(0.0);

    private Power(double siValue) {
        super(siValue, "W");
    }

    public static Power from(double value, Unit unit) {
        return new Power(value * unit.factor);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.factor;
    }
}
