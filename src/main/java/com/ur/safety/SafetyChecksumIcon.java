/*
 * Draws a safety checksum as a 48-pixel square icon. The checksum's letters are laid out row by
 * row in a square grid. Each letter gets its own background and letter color from the checksum.
 * paintIcon first sets antialiased bold 16-point text on the given Graphics, then paints the grid
 * one cell at a time.
 */
package com.ur.safety;

import com.ur.safety.checksum.SafetyChecksum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Matrix from CRC code
 *
 */
public class SafetyChecksumIcon implements Icon {

    private static final int ICON_SIZE = 48;
    private static final float FONT_SIZE = 16f;

    private final SafetyChecksum checksum;

    public SafetyChecksumIcon(SafetyChecksum checksum) {
        this.checksum = checksum;
    }

    @Override
    public int getIconWidth() {
        return ICON_SIZE;
    }

    @Override
    public int getIconHeight() {
        return ICON_SIZE;
    }

    @Override
    public void paintIcon(Component c, Graphics graphics, int x, int y) {
        Graphics2D g = (Graphics2D) graphics;
        configureFonts(g);
        paintGrid(g, x, y);
    }

    private void configureFonts(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Derived from the Graphics' current font, so the face follows the caller's font; the
        // Graphics keeps this font after painting.
        Font font = g2.getFont().deriveFont(Font.BOLD).deriveFont(FONT_SIZE);
        g2.setFont(font);
    }

    private void paintGrid(Graphics2D g, int x, int y) {
        // The side is the smallest square that holds every letter. For 6 letters, sqrt is about
        // 2.45, which rounds up to 3, and cellSize is 48 / 3 = 16.
        int cellCountSqrt = (int) Math.ceil(Math.sqrt(this.checksum.getLength()));
        int cellSize = ICON_SIZE / cellCountSqrt;

        int cell = 0;
        for (int cellY = 0; cellY < cellCountSqrt; cellY++) {
            for (int cellX = 0; cellX < cellCountSqrt; cellX++) {
                // Cells past the last letter stay unpainted, so with 6 letters in a 3x3 grid the
                // last three cells are left blank.
                if (cell < this.checksum.getLength()) {
                    int cx = x + cellX * cellSize;
                    int cy = y + cellY * cellSize;
                    paintLetter(g, cx, cy, cellSize, cellSize, this.checksum.getLetter(cell) + "", this.checksum.getLetterColor(cell), this.checksum.getBackgroundColor(cell));
                }
                cell++;
            }
        }
    }

    private void paintLetter(Graphics2D g, int x, int y, int w, int h, String letter, Color letterColor, Color backgroundColor) {
        g.setColor(backgroundColor);
        g.fillRect(x, y, w, h);

        FontMetrics fm = g.getFontMetrics();
        int letterHeight = fm.getAscent();
        int letterWidth = fm.stringWidth(letter);

        g.setColor(letterColor);
        // Integer division centres the text, so an odd leftover pixel is dropped.
        double letterX = x + (w - letterWidth) / 2;
        // Baseline is the top plus half the spare height plus the ascent. With h 16 and ascent 12,
        // letterY is y + 2 + 12 = y + 14.
        double letterY = y + (h - letterHeight) / 2 + letterHeight;
        g.drawString(letter, (int) letterX, (int) letterY);
    }
}
