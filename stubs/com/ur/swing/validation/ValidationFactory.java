// Stand-in for the host program's ValidationFactory.
package com.ur.swing.validation;

import com.ur.swing.number.NumberField;
import com.ur.swing.units.UnitsConverter;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.function.DoublePredicate;
import java.util.function.DoubleSupplier;
import java.util.function.Predicate;

/**
 * Validation strategies for the text of number and name fields. Numbers are read in the default
 * locale's number format, and the whole text must be the number. Bounds are inclusive and allow
 * for rounding errors of the unit conversion.
 */
public final class ValidationFactory {

    private ValidationFactory() {
    }

    /** Valid when the text is a number from minimum to maximum. */
    public static ValidationStrategy getRangeValidator(double minimum, double maximum, String message) {
        return number(value -> atLeast(value, minimum) && atMost(value, maximum), message);
    }

    /** Bounds in SI units; the text is in the converter's display unit. */
    public static ValidationStrategy getRangeValidator(double minimumSI, double maximumSI, UnitsConverter converter) {
        double minimum = Math.min(converter.convertFrom(minimumSI), converter.convertFrom(maximumSI));
        double maximum = Math.max(converter.convertFrom(minimumSI), converter.convertFrom(maximumSI));
        DecimalFormat format = new DecimalFormat("0.###");
        String message = "Enter a value from " + format.format(minimum) + " to " + format.format(maximum)
                + " " + converter.getUnit() + ".";
        return getRangeValidator(minimum, maximum, message);
    }

    /** Valid from minimum up to the number in the bean's property, e.g. another field's "text". */
    public static ValidationStrategy getRangeValidator(double minimum, Object bean, String property, String message) {
        DoubleSupplier maximum = propertyReader(bean, property);
        return number(value -> atLeast(value, minimum) && atMost(value, maximum.getAsDouble()), message);
    }

    /** Valid from the number in the bean's property up to maximum. */
    public static ValidationStrategy getRangeValidator(Object bean, String property, double maximum, String message) {
        DoubleSupplier minimum = propertyReader(bean, property);
        return number(value -> atLeast(value, minimum.getAsDouble()) && atMost(value, maximum), message);
    }

    /** Valid when the number is at most the number in the bean's property. */
    public static ValidationStrategy getLessThanValidator(Object bean, String property, String message) {
        DoubleSupplier other = propertyReader(bean, property);
        return number(value -> atMost(value, other.getAsDouble()), message);
    }

    /** Valid when the number is at least the number in the bean's property. */
    public static ValidationStrategy getGreaterThanValidator(Object bean, String property, String message) {
        DoubleSupplier other = propertyReader(bean, property);
        return number(value -> atLeast(value, other.getAsDouble()), message);
    }

    /** Valid when the number is at least distance away from the number in the bean's property. */
    public static ValidationStrategy getMinDistanceValidator(Object bean, String property, double distance, String message) {
        DoubleSupplier other = propertyReader(bean, property);
        return number(value -> {
            double otherValue = other.getAsDouble();
            return Double.isNaN(otherValue) || atLeast(Math.abs(value - otherValue), distance);
        }, message);
    }

    /** Valid when the number is at least the number in the other field. */
    public static ValidationStrategy getValueAboveValidationStrategy(NumberField other, String message) {
        return number(value -> atLeast(value, parse(other.getText())), message);
    }

    /** Valid when the number is at most the number in the other field. */
    public static ValidationStrategy getValueBelowValidationStrategy(NumberField other, String message) {
        return number(value -> atMost(value, parse(other.getText())), message);
    }

    public static ValidationStrategy getNumberValidator() {
        return number(value -> true, "Enter a number.");
    }

    /** A number without a minus sign: zero or more. */
    public static ValidationStrategy getPositiveNumberValidator() {
        return number(value -> value >= 0, "Enter a positive number.");
    }

    public static ValidationStrategy getNonNegativeNumberValidator(String message) {
        return number(value -> value >= 0, message);
    }

    public static ValidationStrategy getWholeNumberValidator() {
        return number(value -> value == Math.rint(value), "Enter a whole number.");
    }

    /**
     * Valid when the text has at most the given number of decimals; trailing zeros do not count.
     * Text that is not a number is left to the other validators.
     */
    public static ValidationStrategy getDecimalPlacesValidator(final int decimals) {
        final String message = "Enter at most " + decimals + (decimals == 1 ? " decimal." : " decimals.");
        return new Strategy(text -> {
            String trimmed = text.trim();
            char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
            int index = trimmed.indexOf(separator);
            if (Double.isNaN(parse(trimmed)) || index < 0) {
                return true;
            }
            String fraction = trimmed.substring(index + 1).replaceAll("0+$", "");
            return fraction.length() <= decimals;
        }, message);
    }

    /** Valid when the text has at most maxCharacters characters. */
    public static ValidationStrategy getTextWidthLimitValidator(final int maxCharacters) {
        return new Strategy(text -> text.length() <= maxCharacters,
                "Use at most " + maxCharacters + " characters.");
    }

    public static ValidationStrategy getCannotBeEmptyValidator() {
        return new Strategy(text -> !text.trim().isEmpty(), "The text cannot be empty.");
    }

    private static ValidationStrategy number(DoublePredicate test, String message) {
        return new Strategy(text -> {
            double value = parse(text);
            return !Double.isNaN(value) && test.test(value);
        }, message);
    }

    /** True when value >= bound, allowing for rounding; an unknown (NaN) bound never fails. */
    private static boolean atLeast(double value, double bound) {
        return Double.isNaN(bound) || value >= bound - tolerance(bound);
    }

    private static boolean atMost(double value, double bound) {
        return Double.isNaN(bound) || value <= bound + tolerance(bound);
    }

    private static double tolerance(double bound) {
        return 1e-9 * Math.max(1.0, Math.abs(bound));
    }

    /** The number the whole text shows, or NaN. */
    private static double parse(String text) {
        if (text == null) {
            return Double.NaN;
        }
        String trimmed = text.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = NumberFormat.getNumberInstance().parse(trimmed, position);
        if (number == null || position.getIndex() != trimmed.length()) {
            return Double.NaN;
        }
        return number.doubleValue();
    }

    /**
     * Reads the bean property through its getter each time: a Number as is, anything else
     * parsed from its text; NaN when it holds no number.
     */
    private static DoubleSupplier propertyReader(final Object bean, String property) {
        final Method getter;
        try {
            getter = bean.getClass().getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("No property " + property + " on " + bean.getClass().getName(), e);
        }
        return () -> {
            Object value;
            try {
                value = getter.invoke(bean);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            return value == null ? Double.NaN : parse(value.toString());
        };
    }

    private static final class Strategy implements ValidationStrategy {
        private final Predicate<String> test;
        private final String message;

        Strategy(Predicate<String> test, String message) {
            this.test = test;
            this.message = message;
        }

        @Override
        public boolean isValid(String uncheckedString) {
            return test.test(uncheckedString == null ? "" : uncheckedString);
        }

        @Override
        public String getErrorMessage(String uncheckedString) {
            return message;
        }
    }
}
