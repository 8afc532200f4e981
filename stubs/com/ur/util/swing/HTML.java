// Stand-in for the host program's HTML.
package com.ur.util.swing;

import java.text.DecimalFormat;

/**
 * Builds HTML markup strings for Swing labels. Texts are inserted as given (they may hold markup
 * themselves); attribute lists ("properties") are inserted into the start tag verbatim.
 */
public final class HTML {

    public enum Align {
        bottom
    }

    private HTML() {
    }

    public static String html(String content) {
        return "<html>" + content + "</html>";
    }

    /** Lays the content out in a block of the given width in pixels. */
    public static String maxWidth(int width, String content) {
        return "<div style=\"width:" + width + "px\">" + content + "</div>";
    }

    public static String h2(String text) {
        return "<h2>" + text + "</h2>";
    }

    public static String p(String text) {
        return "<p>" + text + "</p>";
    }

    public static String br() {
        return "<br>";
    }

    public static String center(String content) {
        return "<center>" + content + "</center>";
    }

    public static String italic(String text) {
        return "<i>" + text + "</i>";
    }

    public static String fontBold(String text) {
        return "<b>" + text + "</b>";
    }

    /** size is an HTML font size such as "3" or "+1". */
    public static String fontSize(String size, String text) {
        return "<font size=\"" + size + "\">" + text + "</font>";
    }

    /** color is a colour name or hex code, with or without the leading '#'. */
    public static String fontColor(String color, String text) {
        return "<font color=\"" + color(color) + "\">" + text + "</font>";
    }

    public static String fontBackgroundColor(String color, String text) {
        return "<span style=\"background-color:" + color(color) + "\">" + text + "</span>";
    }

    private static String color(String color) {
        return color.matches("[0-9a-fA-F]{6}") ? "#" + color : color;
    }

    public static String image(Align align, Object source) {
        return "<img src=\"" + source + "\" align=\"" + align.name() + "\">";
    }

    public static String unorderedList(Iterable<String> items) {
        StringBuilder result = new StringBuilder("<ul>");
        for (String each : items) {
            result.append("<li>").append(each).append("</li>");
        }
        return result.append("</ul>").toString();
    }

    /** Pads the text with non-breaking spaces to at least minimumLength characters. */
    public static String fillToMinimumLength(String text, int minimumLength) {
        StringBuilder result = new StringBuilder(text);
        for (int i = text.length(); i < minimumLength; i++) {
            result.append("&nbsp;");
        }
        return result.toString();
    }

    public static String table(int width, String... rows) {
        return "<table width=\"" + width + "\">" + String.join("", rows) + "</table>";
    }

    public static String table(int width, Iterable<String> rows) {
        return "<table width=\"" + width + "\">" + String.join("", rows) + "</table>";
    }

    public static String tableRow(String... cells) {
        return "<tr>" + String.join("", cells) + "</tr>";
    }

    public static String tableRow(Iterable<String> cells) {
        return "<tr>" + String.join("", cells) + "</tr>";
    }

    public static String tableRowWithProperties(String properties, String... cells) {
        return "<tr " + properties + ">" + String.join("", cells) + "</tr>";
    }

    public static String tableRowWithProperties(String properties, Iterable<String> cells) {
        return "<tr " + properties + ">" + String.join("", cells) + "</tr>";
    }

    /** An empty header cell. */
    public static String tableHeaderSpacer() {
        return "<th></th>";
    }

    public static String tableHeaderWithProperties(String properties, String text) {
        return "<th " + properties + ">" + text + "</th>";
    }

    /** A header cell whose text breaks after its first word and nowhere else. */
    public static String tableHeaderWithPropertiesWrappedAfterFirstWord(String properties, String text) {
        int firstSpace = text.indexOf(' ');
        String wrapped = firstSpace < 0 ? text
                : text.substring(0, firstSpace) + "<br>" + text.substring(firstSpace + 1).replace(" ", "&nbsp;");
        return tableHeaderWithProperties(properties, wrapped);
    }

    public static String tableCell(String text) {
        return "<td>" + text + "</td>";
    }

    public static String tableCellWithProperties(String properties, String text) {
        return "<td " + properties + ">" + text + "</td>";
    }

    /** A right-aligned cell. */
    public static String tableCellNumber(String text) {
        return tableCellWithProperties("align=\"right\"", text);
    }

    /** A right-aligned cell with the number to at most two decimals, e.g. 56.2 or 250. */
    public static String tableCellNumber(double number) {
        return tableCellNumber(new DecimalFormat("0.##").format(number));
    }
}
