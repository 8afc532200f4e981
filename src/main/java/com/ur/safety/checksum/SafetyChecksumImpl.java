/*
 * Displayable checksum that holds a code string plus one foreground and one background color per
 * character. Colors start as the UI's checksum.foreground on a transparent background.
 * ChecksumGenerator then calls setColorCode once per position with a hex digit that selects a
 * fixed color pair. toHTML renders these per-character colors. Equality depends only on the
 * string, so colors never affect comparisons or the change detection in ChecksumServiceImpl.
 */
package com.ur.safety.checksum;

import com.ur.lang.Defense;
import com.ur.lang.PrimitiveUtils;
import com.ur.util.swing.HTML;

import java.awt.Color;

import javax.swing.UIManager;

@SuppressWarnings("MagicNumber")
class SafetyChecksumImpl implements SafetyChecksum {

    private final String checksum;
    /**
     * Both arrays have one slot per checksum character, so an index outside 0 to length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final Color[] fontColors;
    private final Color[] backgroundColors;

    SafetyChecksumImpl(String checksum) {
        Defense.notNull(checksum, "Checksum string cannot be null");
        this.checksum = checksum;
        fontColors = PrimitiveUtils.initArray(new Color[checksum.length()], UIManager.getColor("checksum.foreground"));
        backgroundColors = PrimitiveUtils.initArray(new Color[checksum.length()], TRANSPARENT_COLOR);
    }

    @Override
    public String getString() {
        return checksum;
    }

    @Override
    public int getLength() {
        return checksum.length();
    }

    @Override
    public char getLetter(int index) {
        return checksum.charAt(index);
    }

    @Override
    public Color getLetterColor(int index) {
        return fontColors[index];
    }

    @Override
    public Color getBackgroundColor(int index) {
        return backgroundColors[index];
    }

    private void setColors(int index, String fontColorHex, String backgroundColorHex) {
        fontColors[index] = Color.decode(fontColorHex);
        backgroundColors[index] = Color.decode(backgroundColorHex);
    }

    /**
     * Digits 0-9 give black text and letters a-f give white text, each on its own background. Any
     * other character, including upper-case A-F, leaves that position's defaults unchanged.
     */
    public void setColorCode(int index, char code) {
        switch (code) {
        case '0':
            setColors(index, "#000000", "#D2691E");
            break;
        case '1':
            setColors(index, "#000000", "#6495ED");
            break;
        case '2':
            setColors(index, "#000000", "#DDA0DD");
            break;
        case '3':
            setColors(index, "#000000", "#ADFF2F");
            break;
        case '4':
            setColors(index, "#000000", "#C0C0C0");
            break;
        case '5':
            setColors(index, "#000000", "#00FF7F");
            break;
        case '6':
            setColors(index, "#000000", "#32cd32");
            break;
        case '7':
            setColors(index, "#000000", "#BDB76B");
            break;
        case '8':
            setColors(index, "#000000", "#FFFFFF");
            break;
        case '9':
            setColors(index, "#000000", "#CD5C5C");
            break;
        case 'a':
            setColors(index, "#FFFFFF", "#000000");
            break;
        case 'b':
            setColors(index, "#FFFFFF", "#AA11AA");
            break;
        case 'c':
            setColors(index, "#FFFFFF", "#006400");
            break;
        case 'd':
            setColors(index, "#FFFFFF", "#980000");
            break;
        case 'e':
            setColors(index, "#FFFFFF", "#CC66FF");
            break;
        case 'f':
            setColors(index, "#FFFFFF", "#FF0066");
            break;
        }

    }

    @Override
    public String toHTML() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checksum.length(); i++) {
            String html = "" + checksum.charAt(i);
            // Positions with a transparent background skip the background wrapper, so preset codes
            // render with only a font color.
            if (!backgroundColors[i].equals(TRANSPARENT_COLOR)) {
                html = HTML.fontBackgroundColor(toHexColorString(backgroundColors[i]), html);
            }
            html = HTML.fontColor(toHexColorString(fontColors[i]), html);
            sb.append(html);
        }

        return sb.toString();
    }

    public String toHexColorString(Color color) {
        // Masking with 0xffffff drops the alpha byte, and setting bit 24 forces seven hex digits
        // so substring(1) keeps leading zeros. Example: RGB 0x0A0B0C becomes 0x10A0B0C, then
        // "10a0b0c", then "0a0b0c".
        return Integer.toHexString(color.getRGB() & 0xffffff | 0x1000000).substring(1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        SafetyChecksumImpl that = (SafetyChecksumImpl)o;

        if (!checksum.equals(that.checksum)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return checksum.hashCode();
    }

}
