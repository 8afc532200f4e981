// Stand-in for the host program's SwingFormValidation.
package com.ur.swing.validation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Form validation over Swing components. A failing error validator puts the form into error, else
 * a failing warning validator into warning; the listeners hear the result of every validate().
 */
public class SwingFormValidation implements FormValidation<JComponent> {

    private final List<Entry> errorValidators = new ArrayList<Entry>();
    private final List<Entry> warningValidators = new ArrayList<Entry>();
    private final List<FormListener<JComponent>> listeners = new ArrayList<FormListener<JComponent>>();

    @Override
    public void addFormListener(FormListener<JComponent> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void addErrorValidation(JComponent component, Validator validator) {
        errorValidators.add(new Entry(component, validator));
    }

    @Override
    public void addWarningValidation(JComponent component, Validator validator) {
        warningValidators.add(new Entry(component, validator));
    }

    @Override
    public void validate() {
        // Validators run in the order they were added, errors first, because a validator may ask
        // an earlier one (its precondition) for its result. Every one runs, so each component
        // gets its mark even after the first failure.
        boolean hasError = !runAll(errorValidators);
        boolean hasWarning = !runAll(warningValidators);
        for (FormListener<JComponent> each : new ArrayList<FormListener<JComponent>>(listeners)) {
            if (hasError) {
                each.formHasError(this);
            } else if (hasWarning) {
                each.formHasWarning(this);
            } else {
                each.formIsOK(this);
            }
        }
    }

    private static boolean runAll(List<Entry> entries) {
        boolean allValid = true;
        for (Entry each : new ArrayList<Entry>(entries)) {
            each.validator.validate();
            allValid &= each.validator.isValid();
        }
        return allValid;
    }

    @Override
    public void clearValidation() {
        clear(errorValidators);
        clear(warningValidators);
    }

    private static void clear(List<Entry> entries) {
        for (Entry each : entries) {
            each.validator.clearValidation();
        }
    }

    @Override
    public void clearForm() {
        clearValidation();
        errorValidators.clear();
        warningValidators.clear();
        listeners.clear();
    }

    @Override
    public void clearStrategiesFor(JComponent component) {
        remove(errorValidators, component);
        remove(warningValidators, component);
    }

    private static void remove(List<Entry> entries, JComponent component) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
            Entry each = it.next();
            if (each.component == component) {
                each.validator.clearValidation();
                it.remove();
            }
        }
    }

    private static final class Entry {
        final JComponent component;
        final Validator validator;

        Entry(JComponent component, Validator validator) {
            this.component = component;
            this.validator = validator;
        }
    }
}
