// Stand-in for the host program's JTextFieldValidatorWithStrategy.
package gui.tools.form;

import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.ValidationStrategy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

/** Validates the field's text with its strategies; the first failure is shown as the field's tooltip. */
public class JTextFieldValidatorWithStrategy implements FormValidation.Validator {
    private static final String SHOWN_MESSAGE = "validation.message";

    protected final JTextField field;
    protected final List<ValidationStrategy> strategies = new ArrayList<>();
    private final FormValidation.ValidationLevel level;

    public JTextFieldValidatorWithStrategy(JTextField field, ValidationStrategy strategy,
                                           FormValidation.ValidationLevel level) {
        this.field = field;
        this.level = level;
        strategies.add(strategy);
    }

    @Override
    public void validate() {
        show(field, failure());
    }

    @Override
    public boolean isValid() {
        return failure() == null;
    }

    @Override
    public void clearValidation() {
        show(field, null);
    }

    /** The message of the first strategy the text fails, or null when it passes them all. */
    protected String failure() {
        String text = field.getText();
        for (ValidationStrategy each : strategies) {
            if (!each.isValid(text)) {
                return each.getErrorMessage(text);
            }
        }
        return null;
    }

    /** Shows the message as the field's tooltip; null takes away a message shown before. */
    protected void show(JTextField onField, String message) {
        Object shown = onField.getClientProperty(SHOWN_MESSAGE);
        if (message != null) {
            String text = level + ": " + message;
            onField.setToolTipText(text);
            onField.putClientProperty(SHOWN_MESSAGE, text);
        } else if (shown != null) {
            if (shown.equals(onField.getToolTipText())) {
                onField.setToolTipText(null);
            }
            onField.putClientProperty(SHOWN_MESSAGE, null);
        }
    }
}
