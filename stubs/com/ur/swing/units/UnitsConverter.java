// Stand-in for the host program's UnitsConverter.
package com.ur.swing.units;

/**
 * Converts between the model's SI value and the value shown to the user, which is the SI value
 * times a fixed factor, and names the shown unit.
 */
public class UnitsConverter {

    /** Shows SI values unchanged and names no unit. */
    public static final UnitsConverter NULL_CONVERTER = new UnitsConverter("", 1.0);

    private final String unit;
    private final double factor;

    /** factor = display units per one SI unit. */
    UnitsConverter(String unit, double factor) {
        this.unit = unit;
        this.factor = factor;
    }

    /** SI value to display value. */
    public double convertFrom(double siValue) {
        return siValue * factor;
    }

    /** Display value to SI value. */
    public double convertTo(double displayValue) {
        return displayValue / factor;
    }

    public String getUnit() {
        return unit;
    }
}
