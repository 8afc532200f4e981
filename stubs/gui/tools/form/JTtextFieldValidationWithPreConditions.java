// Stand-in for the host program's JTtextFieldValidationWithPreConditions.
package gui.tools.form;

import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.ValidationStrategy;

import javax.swing.JTextField;

/**
 * Validates the field only while every precondition is valid; otherwise it counts as valid, so an
 * error of a precondition is not repeated by this check.
 */
public class JTtextFieldValidationWithPreConditions extends JTextFieldValidatorWithStrategy {
    private final JTextField otherField;
    private final boolean showOnField;
    private final boolean showOnOtherField;
    private final FormValidation.Validator[] preconditions;

    public JTtextFieldValidationWithPreConditions(JTextField field, JTextField otherField, ValidationStrategy strategy,
                                                  boolean showOnField, boolean showOnOtherField,
                                                  FormValidation.ValidationLevel level,
                                                  FormValidation.Validator... preconditions) {
        super(field, strategy, level);
        this.otherField = otherField;
        this.showOnField = showOnField;
        this.showOnOtherField = showOnOtherField;
        this.preconditions = preconditions;
    }

    public void addValidationStrategy(ValidationStrategy strategy) {
        strategies.add(strategy);
    }

    @Override
    public void validate() {
        showMessage(failure());
    }

    @Override
    public void clearValidation() {
        showMessage(null);
    }

    @Override
    protected String failure() {
        for (FormValidation.Validator each : preconditions) {
            if (!each.isValid()) {
                return null;
            }
        }
        return super.failure();
    }

    private void showMessage(String message) {
        if (showOnField) {
            show(field, message);
        }
        if (showOnOtherField) {
            show(otherField, message);
        }
    }
}
