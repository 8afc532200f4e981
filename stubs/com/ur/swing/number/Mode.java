// Stand-in for the host program's Mode.
package com.ur.swing.number;

/** The kind of number a field takes; typed characters outside it are ignored. */
public enum Mode {
    Standard(true, true),
    WholeNumbers(true, false),
    PositiveNumbers(false, true),
    PositiveWholeNumbers(false, false);

    private final boolean negative;
    private final boolean decimals;

    Mode(boolean negative, boolean decimals) {
        this.negative = negative;
        this.decimals = decimals;
    }

    boolean accepts(char c) {
        return Character.isDigit(c) || Character.isISOControl(c)
                || (negative && c == '-') || (decimals && (c == '.' || c == ','));
    }
}
