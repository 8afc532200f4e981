// Stand-in for the host program's DimensionUtils.
package com.ur.swing;

import java.awt.Font;

import javax.swing.JLabel;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    /** Width in pixels of the text drawn with the font (the label font when null). */
    public static int getLabelTextWidth(Font font, String text) {
        JLabel label = new JLabel();
        Font used = font != null ? font : label.getFont();
        return label.getFontMetrics(used).stringWidth(text == null ? "" : text);
    }
}
