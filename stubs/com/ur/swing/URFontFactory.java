// Stand-in for the host program's URFontFactory.
package com.ur.swing;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

/** Fonts derived from the look and feel's label font. */
public class URFontFactory {

    public enum Style {
        BOLD(Font.BOLD),
        ITALIC(Font.ITALIC);

        private final int awtStyle;

        Style(int awtStyle) {
            this.awtStyle = awtStyle;
        }
    }

    public enum Size {
        MEDIUM(1.15f),
        MAIN_HEADING_SIZE(1.6f);

        private final float factor;

        Size(float factor) {
            this.factor = factor;
        }
    }

    public URFontFactory() {
    }

    public Font getDefaultFont() {
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new JLabel().getFont();
    }

    public Font getRelativeFont(Style style) {
        return getDefaultFont().deriveFont(style.awtStyle);
    }

    public Font getRelativeFont(Style style, Size size) {
        Font font = getDefaultFont();
        return font.deriveFont(style.awtStyle, font.getSize2D() * size.factor);
    }
}
