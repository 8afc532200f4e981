// Stand-in for the host program's Weight.
package com.ur.math;

public final class Weight extends NumberValue {

    public enum Unit {
        KG(1.0),
        LBS(0.45359237);

        /** SI units per one of this unit. */
        private final double factor;

        Unit(double factor) {
            this.factor = factor;
        }
    }

    public static final Weight ZERO = new Weight(0.0);

    private Weight(double siValue) {
        super(siValue, "kg");
    }

    public static Weight from(double value, Unit unit) {
        return new Weight(value * unit.factor);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.factor;
    }
}
