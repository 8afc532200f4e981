// Stand-in for the host program's DisplayMessageFactory.
package com.ur.swing;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Shows a message in a small popup just below a component, one per component. A click on the
 * message or removeRegistration hides it.
 */
public final class DisplayMessageFactory {

    private static final Color ERROR_COLOR = new Color(255, 215, 215);
    private static final Color INFORM_COLOR = new Color(255, 250, 210);
    private static final int DEFAULT_WIDTH = 250;

    private static final Map<JComponent, Popup> shown = new WeakHashMap<>();

    private DisplayMessageFactory() {
    }

    public static void error(JComponent component, String message) {
        show(component, null, message, DEFAULT_WIDTH, ERROR_COLOR);
    }

    public static void inform(JComponent component, String message) {
        show(component, null, message, DEFAULT_WIDTH, INFORM_COLOR);
    }

    public static void messageWithTitle(JComponent component, String title, String message, int width) {
        show(component, title, message, width, INFORM_COLOR);
    }

    public static void removeRegistration(JComponent component) {
        Popup popup = shown.remove(component);
        if (popup != null) {
            popup.hide();
        }
    }

    private static void show(JComponent component, String title, String message, int width, Color background) {
        if (component == null) {
            return;
        }
        removeRegistration(component);
        if (!component.isShowing()) {
            return;
        }
        String text = "<html><div style='width:" + width + "px'>"
                + (title == null ? "" : "<b>" + escape(title) + "</b><br>") + escape(message) + "</div></html>";
        JLabel label = new JLabel(text);
        label.setOpaque(true);
        label.setBackground(background);
        label.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.DARK_GRAY), BorderFactory.createEmptyBorder(4, 6, 4, 6)));
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                removeRegistration(component);
            }
        });
        Point at = component.getLocationOnScreen();
        Popup popup = PopupFactory.getSharedInstance().getPopup(component, label, at.x, at.y + component.getHeight());
        shown.put(component, popup);
        popup.show();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        if (text.regionMatches(true, 0, "<html>", 0, 6)) {
            return text.substring(6).replaceAll("(?i)</html>", "");
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
