package com.ur.safety.checksum;

import com.ur.util.swing.HTML;

import java.awt.Color;

/**
 * A checksum shown letter by letter, each with its own font and background color.
 */
public interface SafetyChecksum {

    /**
     * A fully transparent color that means "no background"; toHTML skips the background for it.
     */
    public static final Color TRANSPARENT_COLOR = new Color(0f, 0f, 0f, 0f);
    /**
     * Placeholder shown when no checksum is available: four red question marks that ignore the
     * index.
     */
    public static final SafetyChecksum NULL = new SafetyChecksum() {
        @Override
        public String getString() {
            return "????";
        }

        @Override
        public int getLength() {
            return 4;
        }

        @Override
        public char getLetter(int index) {
            return '?';
        }

        @Override
        public Color getLetterColor(int index) {
            return Color.RED;
        }

        @Override
        public Color getBackgroundColor(int index) {
            return TRANSPARENT_COLOR;
        }

        @Override
        public String toHTML() {
            return HTML.html(HTML.fontColor("#B02020", this.getString()));
        }
    };
    /**
     * 
     * @return  The full checksum string
     */
    public String getString();

    /**
     *
     * @return The length of the checksum
     */
    public int getLength();

    /**
     *
     * @param index
     * @return The character at index in the checksum
     */
    char getLetter(int index);

    /**
     *
     * @param index
     * @return The color that the character in the checksum at index should be
     */
    Color getLetterColor(int index);

    /**
     *
     * @param index
     * @return The background color that the character in the checksum at index should have
     */
    Color getBackgroundColor(int index);

    /**
     *
     * @return An HTML string representation of the checksum
     */
    String toHTML();
}
