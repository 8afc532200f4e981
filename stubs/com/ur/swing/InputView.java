// Stand-in for the host program's InputView.
package com.ur.swing;

import com.ur.swing.number.Mode;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationStrategy;

import java.text.NumberFormat;

/** A number input as the module's binders configure it. */
public interface InputView {

    void setErrorValidationStrategy(ValidationStrategy... strategies);

    void setWarningValidationStrategy(ValidationStrategy... strategies);

    void setFormat(NumberFormat format);

    void setMode(Mode mode);

    /** Replaces the unit text shown after the number. */
    void setUnit(String unit);

    /** Text telling the allowed values; shown as the tooltip while the value is valid. */
    void setRestrictionsText(String text);

    /** Shows the SI value in the converter's unit; getValue then gives SI again. */
    void setConverter(UnitsConverter converter);
}
