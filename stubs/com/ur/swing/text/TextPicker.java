// Stand-in for the host program's TextPicker.
package com.ur.swing.text;

import com.ur.swing.validation.ValidationStrategy;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A modal dialog to enter a text, started with the holder's text; an accepted, valid text goes to
 * the holder. With the setting safety.dialogs = ok / cancel it is answered without a person: ok
 * keeps the holder's text (given back to it when valid), cancel changes nothing.
 */
public class TextPicker {

    private final TextHolder holder;
    private final boolean masked;
    private ValidationStrategy validationStrategy;

    public TextPicker(TextHolder holder) {
        this(holder, false);
    }

    TextPicker(TextHolder holder, boolean masked) {
        this.holder = holder;
        this.masked = masked;
    }

    public void setValidationStrategy(ValidationStrategy validationStrategy) {
        this.validationStrategy = validationStrategy;
    }

    /** Opens the dialog over the component with its top at the screen position y. */
    public void showInputPanelAt(JComponent component, int y) {
        String text = holder.getText();
        String automaticAnswer = System.getProperty("safety.dialogs");
        if (automaticAnswer != null) {
            if ("ok".equalsIgnoreCase(automaticAnswer.trim()) && isValid(text)) {
                holder.setText(text);
            }
            return;
        }
        while (true) {
            JTextField input = masked ? new JPasswordField(text, 20) : new JTextField(text, 20);
            JOptionPane pane = new JOptionPane(input, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            JDialog dialog = pane.createDialog(component, null);
            dialog.setLocation(dialog.getX(), y);
            dialog.addWindowFocusListener(new WindowAdapter() {
                @Override
                public void windowGainedFocus(WindowEvent e) {
                    input.requestFocusInWindow();
                }
            });
            dialog.setVisible(true);
            dialog.dispose();
            if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
                return;
            }
            text = input.getText();
            if (isValid(text)) {
                holder.setText(text);
                return;
            }
            JOptionPane.showMessageDialog(component, validationStrategy.getErrorMessage(text), null,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private boolean isValid(String text) {
        return validationStrategy == null || validationStrategy.isValid(text);
    }
}
