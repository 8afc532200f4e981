// Stand-in for the host program's PrimitiveUtils.
package com.ur.lang;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Arrays;

public final class PrimitiveUtils {

    public static final DecimalFormat WHOLE_NUMBER_FORMAT = new DecimalFormat("##0");

    private PrimitiveUtils() {
    }

    /**
     * The value as the format shows it, e.g. 179.6 with a whole-number format gives 180.0.
     */
    public static double applyDecimalFormat(DecimalFormat format, double value) {
        Number shown = format.parse(format.format(value), new ParsePosition(0));
        return shown == null ? value : shown.doubleValue();
    }

    /**
     * Reads a number written in Java notation or in the default locale's notation.
     *
     * @throws NumberFormatException when the text is no number
     */
    public static double parseDouble(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        String trimmed = text.trim();
        try {
            return Double.parseDouble(trimmed);
        } catch (NumberFormatException e) {
            ParsePosition position = new ParsePosition(0);
            Number number = new DecimalFormat().parse(trimmed, position);
            if (number == null || trimmed.isEmpty() || position.getIndex() != trimmed.length()) {
                throw e;
            }
            return number.doubleValue();
        }
    }

    public static double parseDouble(String text, double fallback) {
        try {
            return parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The value limited to the range min to max.
     */
    public static int between(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * True when min is at most value and value at most max.
     */
    public static boolean isWithinRange(double value, double min, double max) {
        return min <= value && value <= max;
    }

    public static <T> T[] initArray(T[] array, T value) {
        Arrays.fill(array, value);
        return array;
    }
}
