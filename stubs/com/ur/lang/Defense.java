// Stand-in for the host program's Defense.
package com.ur.lang;

import java.util.Collection;

/**
 * Precondition checks that throw when the condition does not hold.
 */
public final class Defense {

    private Defense() {
    }

    public static void notNull(Object value) {
        notNull(value, "Value must not be null");
    }

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void isCondition(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isLength(Collection<?> values, int length) {
        notNull(values);
        isCondition(values.size() == length, "Expected " + length + " elements but got " + values.size());
    }
}
