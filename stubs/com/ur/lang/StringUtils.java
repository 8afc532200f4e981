// Stand-in for the host program's StringUtils.
package com.ur.lang;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrOnlyWhitespace(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Puts pad in front of text until it is at least length characters long.
     */
    public static String padLeftWith(String text, String pad, int length) {
        StringBuilder result = new StringBuilder(text);
        while (result.length() < length) {
            result.insert(0, pad);
        }
        return result.toString();
    }

    public static boolean startsWithAnyIgnoreCase(String text, String... prefixes) {
        if (text == null) {
            return false;
        }
        for (String each : prefixes) {
            if (text.regionMatches(true, 0, each, 0, each.length())) {
                return true;
            }
        }
        return false;
    }

    public static String joinStringsWith(String separator, double... values) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(values[i]);
        }
        return result.toString();
    }

    public static String joinStringsWith(String separator, String... values) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(values[i]);
        }
        return result.toString();
    }
}
