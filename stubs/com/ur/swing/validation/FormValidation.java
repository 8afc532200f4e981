// Stand-in for the host program's FormValidation.
package com.ur.swing.validation;

/**
 * A form's validators, split into error and warning validators per component. Validating the
 * form tells its listeners whether it has an error, a warning or is OK.
 */
public interface FormValidation<T> {

    void addFormListener(FormListener<T> listener);

    void addErrorValidation(T component, Validator validator);

    void addWarningValidation(T component, Validator validator);

    /** Runs every validator and tells the listeners the form's worst state. */
    void validate();

    /** Removes the marks the validators put on their components. */
    void clearValidation();

    /** Forgets every validator and listener. */
    void clearForm();

    /** Forgets the validators of one component. */
    void clearStrategiesFor(T component);

    enum ValidationLevel {
        Error,
        Warning
    }

    /**
     * Checks one thing: validate() computes and marks the result, isValid() reports the last
     * result and clearValidation() removes the mark.
     */
    interface Validator {
        void validate();

        boolean isValid();

        void clearValidation();
    }

    interface FormListener<T> {
        void formHasError(FormValidation<T> validation);

        void formHasWarning(FormValidation<T> validation);

        void formIsOK(FormValidation<T> validation);
    }
}
