// Stand-in for the host program's NumberValue.
package com.ur.math;

/**
 * A quantity held in SI units. Equal when of the same class and within a relative tolerance of
 * 1e-5, so values that passed through float (controller data) equal their double constants.
 */
public abstract class NumberValue {
    private static final double TOLERANCE = 1e-5;

    private final double value;
    private final String siSymbol;

    protected NumberValue(double siValue, String siSymbol) {
        this.value = siValue;
        this.siSymbol = siSymbol;
    }

    /** The value in SI units. */
    public double asDouble() {
        return value;
    }

    /** The value in SI units, as a float. */
    public float asFloat() {
        return (float) value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        double other = ((NumberValue) obj).value;
        return value == other
                || Math.abs(value - other) <= TOLERANCE * Math.max(1.0, Math.max(Math.abs(value), Math.abs(other)));
    }

    @Override
    public int hashCode() {
        // Rounded to float, so a value and its float round trip hash alike.
        return Float.hashCode((float) value + 0.0f);
    }

    @Override
    public String toString() {
        return value + " " + siSymbol;
    }
}
