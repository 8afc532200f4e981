/*
 * Accepts names of 1 to 15 characters and names the broken bound on rejection.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.safety.SafetyTextResource;
import com.ur.swing.validation.ValidationStrategy;

public class NameLengthValidationStrategy implements ValidationStrategy {
    public static final int MAX_LENGTH = 15;
    private SafetyTextResource text;

    public NameLengthValidationStrategy(SafetyTextResource text) {
        this.text = text;
    }

    @Override
    public boolean isValid(String uncheckedString) {
        return uncheckedString.length() <= MAX_LENGTH &&
        uncheckedString.length() > 0;
    }

    @Override
    public String getErrorMessage(String uncheckedString) {
        // Any non-empty string reaching here is reported as too long, e.g. one of 16 characters.
        if (uncheckedString.length() < 1) {
            return text.nameLengthTooShort();
        } else {
            return text.nameLengthTooLong(MAX_LENGTH);
        }
    }
}
