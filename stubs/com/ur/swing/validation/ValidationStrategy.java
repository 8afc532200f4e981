// Stand-in for the host program's ValidationStrategy.
package com.ur.swing.validation;

import java.util.Arrays;
import java.util.List;

/**
 * Decides whether the text of a field is valid and, if not, why.
 */
public interface ValidationStrategy {

    ValidationStrategy ALWAYS_VALID = new AlwaysValid();

    boolean isValid(String uncheckedString);

    String getErrorMessage(String uncheckedString);

    class AlwaysValid implements ValidationStrategy {
        @Override
        public boolean isValid(String uncheckedString) {
            return true;
        }

        @Override
        public String getErrorMessage(String uncheckedString) {
            return "";
        }
    }

    /**
     * Valid when every part is valid; the message is that of the first part that fails.
     */
    class Composite implements ValidationStrategy {
        private final List<ValidationStrategy> strategies;

        public Composite(ValidationStrategy... strategies) {
            this.strategies = Arrays.asList(strategies.clone());
        }

        @Override
        public boolean isValid(String uncheckedString) {
            for (ValidationStrategy each : strategies) {
                if (!each.isValid(uncheckedString)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String getErrorMessage(String uncheckedString) {
            for (ValidationStrategy each : strategies) {
                if (!each.isValid(uncheckedString)) {
                    return each.getErrorMessage(uncheckedString);
                }
            }
            return "";
        }
    }
}
