// Stand-in for the host program's ValueConverter.
package com.ur.swing.units;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Converts between the value a field shows (G) and the model value (M).
 */
public interface ValueConverter<G, M> {

    M fromGui(G guiValue);

    G fromModel(M modelValue);

    Format getFormat();

    String getUnit();

    /**
     * Converts an SI double to the display double and back, unformatted.
     */
    class SimpleDoubleConverter implements ValueConverter<Double, Double> {
        private final UnitsConverter converter;

        public SimpleDoubleConverter(UnitsConverter converter) {
            this.converter = converter;
        }

        @Override
        public Double fromGui(Double guiValue) {
            return guiValue == null ? null : converter.convertTo(guiValue);
        }

        @Override
        public Double fromModel(Double modelValue) {
            return modelValue == null ? null : converter.convertFrom(modelValue);
        }

        @Override
        public Format getFormat() {
            return new DecimalFormat("0.###");
        }

        @Override
        public String getUnit() {
            return converter.getUnit();
        }
    }

    /**
     * Converts an SI double to the formatted display text and parses such text back to SI.
     */
    class DoubleConverter implements ValueConverter<String, Double> {
        private final UnitsConverter converter;
        private final DecimalFormat format;

        public DoubleConverter(UnitsConverter converter) {
            this(converter, new DecimalFormat("0.###"));
        }

        public DoubleConverter(UnitsConverter converter, DecimalFormat format) {
            this.converter = converter;
            this.format = format;
        }

        /** Throws NumberFormatException when the text is not a number. */
        @Override
        public Double fromGui(String guiValue) {
            return converter.convertTo(parse(format, guiValue));
        }

        @Override
        public String fromModel(Double modelValue) {
            return format.format(converter.convertFrom(modelValue));
        }

        @Override
        public Format getFormat() {
            return format;
        }

        @Override
        public String getUnit() {
            return converter.getUnit();
        }
    }

    /**
     * Parses the whole text (surrounding blanks allowed) as a number in the format's locale;
     * anything else throws NumberFormatException.
     */
    private static double parse(DecimalFormat format, String text) {
        String trimmed = text == null ? "" : text.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(trimmed, position);
        if (number == null || position.getIndex() != trimmed.length()) {
            throw new NumberFormatException("Not a number: \"" + text + "\"");
        }
        return number.doubleValue();
    }
}
