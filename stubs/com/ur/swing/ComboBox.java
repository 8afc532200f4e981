// Stand-in for the host program's ComboBox.
package com.ur.swing;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.border.Border;

/** A combo box that can show an error: a red border with the message as tooltip. */
public class ComboBox<T> extends JComboBox<T> {

    private String error;
    private Border normalBorder;

    public void setError(String message) {
        if (error == null) {
            normalBorder = getBorder();
        }
        error = message;
        setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        setToolTipText(message);
    }

    public void clearError() {
        if (error != null) {
            error = null;
            setBorder(normalBorder);
            setToolTipText(null);
        }
    }

    public boolean hasError() {
        return error != null;
    }
}
