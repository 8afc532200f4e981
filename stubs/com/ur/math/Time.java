// Stand-in for the host program's Time.
package com.ur.math;

public final class Time extends NumberValue {

    public enum Unit {
        SI(1.0);

        /** SI units per one of this unit. */
        private final double factor;

        Unit(double factor) {
            this.factor = factor;
        }
    }

    public static final Time ZERO = new Time(0.0);

    private Time(double siValue) {
        super(siValue, "s");
    }

    public static Time from(double value, Unit unit) {
        return new Time(value * unit.factor);
    }

    public double getIn(Unit unit) {
        return asDouble() / unit.factor;
    }
}
