// Stand-in for the host program's NamingUtils.
package com.ur.lang;

import java.util.Set;

/**
 * Names of user-named items: at most MAX_NAME_LENGTH characters, made unique with a trailing
 * number ("Plane 1" becomes "Plane 2", "Tool" becomes "Tool1").
 */
public final class NamingUtils {

    private static final int MAX_NAME_LENGTH = 15;
    private static final int NUMBER_ROOM = 2;

    private NamingUtils() {
    }

    public static String truncateName(String name) {
        return truncate(name, MAX_NAME_LENGTH);
    }

    public static String truncateNameToSupportNumbering(String name) {
        return truncate(name, MAX_NAME_LENGTH - NUMBER_ROOM);
    }

    public static String addNumberToEndOfString(String name, int number) {
        return name + number;
    }

    public static String stripNumbersOffEndOfName(String name) {
        int end = name.length();
        while (end > 0 && Character.isDigit(name.charAt(end - 1))) {
            end--;
        }
        return name.substring(0, end);
    }

    /**
     * The name itself when no taken name equals it, else the first free numbered variant.
     */
    public static String createUniqueName(String name, Set<String> takenNames) {
        if (!takenNames.contains(name)) {
            return name;
        }
        String base = truncateNameToSupportNumbering(stripNumbersOffEndOfName(name));
        int number = 1;
        while (takenNames.contains(addNumberToEndOfString(base, number))) {
            number++;
        }
        return addNumberToEndOfString(base, number);
    }

    private static String truncate(String name, int length) {
        return name == null || name.length() <= length ? name : name.substring(0, length);
    }
}
