// Stand-in for the host program's EqualsUtil.
package com.ur.lang;

/**
 * Null-safe equality helpers.
 */
public final class EqualsUtil {

    private EqualsUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean equals(double a, double b, double tolerance) {
        return Double.compare(a, b) == 0 || Math.abs(a - b) <= tolerance;
    }

    public static boolean notEquals(Object a, Object b) {
        return !equals(a, b);
    }

    public static boolean equalsOneOf(Object value, Object... candidates) {
        for (Object each : candidates) {
            if (equals(value, each)) {
                return true;
            }
        }
        return false;
    }

    public static boolean notEqualsOneOf(Object value, Object... candidates) {
        return !equalsOneOf(value, candidates);
    }
}
