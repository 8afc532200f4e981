package com.ur.safety.generallimits.infrastructure;

import com.ur.math.NumberValue;
import com.ur.safety.generallimits.core.Limit;
import com.ur.swing.WidgetFactory;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Class used to handle the normal and reduce input fields within the general limits panel.
 * <br>
 * Unless explicitly allowed, this class will ensure that normal value will NOT go below reduced
 */
abstract class NormalAndReduceInput<T extends NumberValue> {
    /**
     * Readable names for the constructor flag that says whether normal may fall below reduced.
     */
    public static final boolean ALLOW = true;
    public static final boolean DISALLOW = false;
    private final ReduceActionListener reduceActionListener;
    private final NormalActionListener normalActionListener;
    /**
     * Unit converter used to convert between default settings and the local settings
     */
    protected final UnitsConverter converter;
    /**
     * Value converter used by the input fields
     */
    private final ValueConverter valueConverter;
    private final boolean allowNormalBelowReducedValue;
    private boolean reducedEnabled;
    final NumberField normal;
    final NumberField reduce;

    protected NormalAndReduceInput(WidgetFactory widgetFactory, UnitsConverter unit, ValueConverter valueConverter) {
        this(widgetFactory, unit, valueConverter, DISALLOW);
    }

    /**
     * Each field is created with its own listener, and the listener is kept in a field so setValue
     * can detach and reattach exactly that listener.
     */
    protected NormalAndReduceInput(WidgetFactory widgetFactory, UnitsConverter unit, ValueConverter valueConverter, boolean allowNormalBelowReducedValue) {
        this.converter = unit;
        this.valueConverter = valueConverter;
        this.allowNormalBelowReducedValue = allowNormalBelowReducedValue;

        normal = widgetFactory.createNumberField(normalActionListener = new NormalActionListener(), valueConverter);
        reduce = widgetFactory.createNumberField(reduceActionListener = new ReduceActionListener(), valueConverter);
        normal.setUnitWidth(55);
        reduce.setUnitWidth(55);
    }

    public void setEnabled(boolean enabled) {
        normal.setEnabled(enabled);
        // The reduced field is editable only when the whole input is enabled and reduced mode is
        // also enabled; either condition false disables it.
        reduce.setEnabled(enabled && reducedEnabled);
        normal.forceValidation();
    }

    public void setReducedEnabled(boolean reducedEnabled) {
        this.reducedEnabled = reducedEnabled;
        // Reads the normal field's state as the overall enabled flag, so calling setEnabled first
        // and this afterwards gives the same result as the reverse order.
        reduce.setEnabled(normal.isEnabled() && reducedEnabled);
    }

    /**
     * Update GUI with the model value.
     */
    void setValue(Limit<T> value) {
        // Listeners are detached while model values are written so that loading from the model
        // does not fire updateValue and write the same values back.
        normal.removeActionListener(normalActionListener);
        reduce.removeActionListener(reduceActionListener);
        normal.setValue(value.getNormalValue());
        reduce.setValue(value.getReducedValue());
        normal.addActionListener(normalActionListener);
        reduce.addActionListener(reduceActionListener);
    }

    /**
     * Called when the input has changed
     */
    abstract void updateValue(Limit<T> limits);

    private class NormalActionListener implements ActionListener {
        /**
         * Called when the input has changed
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Clamping happens on both normal and reduced edits, so reduced is kept at or below
            // normal unless explicitly allowed.
            if (!allowNormalBelowReducedValue && normalValueIsBelowReduceValue()) {
                reduce.setText(normal.getText()); // Force update to not let normal value be below reduce value
            }
            reduce.forceValidation();
            normal.forceValidation();
            // The unchecked casts assume the fields hold values of type T, which depends on the
            // valueConverter given to the constructor.
            updateValue(new Limit<>((T) normal.getValue(), (T) reduce.getValue()));
        }
    }

    private class ReduceActionListener implements ActionListener {
        /**
         * Called when the input has changed
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if (!allowNormalBelowReducedValue && normalValueIsBelowReduceValue()) {
                reduce.setText(normal.getText()); // Force update to not let reduce value be above normal value
            }
            reduce.forceValidation();
            normal.forceValidation();
            updateValue(new Limit<>((T) normal.getValue(), (T) reduce.getValue()));
        }
    }

    private boolean normalValueIsBelowReduceValue() {
        return parseDoubleValue(normal) < parseDoubleValue(reduce);
    }

    /**
     * Parses with the default locale's number format, so the field text must use that locale's
     * decimal separator. Unparsable text is rethrown as an unchecked NumberFormatException
     * carrying the text.
     */
    private Double parseDoubleValue(NumberField numberField) {
        try {
            final Number number = NumberFormat.getNumberInstance().parse(numberField.getText());
            return number.doubleValue();
        } catch (ParseException e) {
            throw new NumberFormatException(numberField.getText());
        }
    }

}
