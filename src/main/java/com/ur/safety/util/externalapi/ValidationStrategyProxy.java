/*
 * Delegates validation to a replaceable ValidationStrategy, so callers keep this one object while
 * the strategy behind it changes.
 */
package com.ur.safety.util.externalapi;

import com.ur.swing.validation.ValidationStrategy;

public class ValidationStrategyProxy implements ValidationStrategy {

    /**
     * Starts with the interface's ALWAYS_VALID constant until setValidationStrategy is called.
     */
    private ValidationStrategy wrapped = ALWAYS_VALID;

    public void setValidationStrategy( ValidationStrategy toWrap ) {
        this.wrapped = toWrap;
    }

    @Override
    public boolean isValid( String uncheckedString ) {
        return wrapped.isValid( uncheckedString );
    }

    @Override
    public String getErrorMessage( String uncheckedString ) {
        return wrapped.getErrorMessage( uncheckedString );
    }
}
