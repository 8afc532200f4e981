// Stand-in for the host program's NumberField.
package com.ur.swing.number;

import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.InputView;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A text field holding a number in display units, with its unit drawn after the number.
 * <p>
 * The value converts with the ValueConverter given at creation (model value to text and back), or
 * else with a UnitsConverter (SI to display and back), or else is the plain number. The user
 * commits with Enter or by leaving the field after a change; either fires the action listeners,
 * unless the text fails an error validation.
 * OnEditListeners are told when an edit starts (focus gained) and when it is committed. The
 * error, warning and non-typical strategies colour the field and give its tooltip.
 */
public class NumberField extends JTextField implements InputView {

    private static final Color ERROR_COLOR = new Color(255, 200, 200);
    private static final Color WARNING_COLOR = new Color(255, 240, 180);
    private static final Color NON_TYPICAL_COLOR = new Color(220, 235, 255);
    private static final int UNIT_GAP = 4;

    @SuppressWarnings("rawtypes")
    private final ValueConverter valueConverter;
    private final Border baseBorder;
    private final Color normalBackground;
    private final List<OnEditListener> editListeners = new ArrayList<>();
    private UnitsConverter unitsConverter;
    private NumberFormat format;
    private Mode mode = Mode.Standard;
    private String unit;
    private int unitWidth = -1;
    private String restrictionsText;
    private ValidationStrategy[] errorStrategies = new ValidationStrategy[0];
    private ValidationStrategy[] warningStrategies = new ValidationStrategy[0];
    private ValidationStrategy[] nonTypicalStrategies = new ValidationStrategy[0];
    private String committedText = "";

    public NumberField() {
        this(null);
    }

    @SuppressWarnings("rawtypes")
    public NumberField(ValueConverter valueConverter) {
        super(6);
        this.valueConverter = valueConverter;
        baseBorder = getBorder();
        normalBackground = getBackground();
        updateUnitSpace();
        getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void update() {
                forceValidation();
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                committedText = getText();
                fireRequestEdit();
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (!getText().equals(committedText)) {
                    postActionEvent();
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (!mode.accepts(e.getKeyChar())) {
                    e.consume();
                }
            }
        });
    }

    public void addOnEditListener(OnEditListener listener) {
        editListeners.add(listener);
    }

    /**
     * A commit: the field is revalidated; a text failing an error validation shows its error and
     * commits nothing. Otherwise the edit listeners are told, then the action listeners run.
     */
    @Override
    protected void fireActionPerformed() {
        forceValidation();
        if (hasError()) {
            return;
        }
        committedText = getText();
        fireRequestEdit();
        super.fireActionPerformed();
    }

    /** Programmatic text is not a user edit, so leaving the field afterwards commits nothing. */
    @Override
    public void setText(String text) {
        super.setText(text);
        committedText = getText();
    }

    /** The value of the text: the converter's model value, SI when a UnitsConverter is set, or the number; null when the text is no number. */
    @SuppressWarnings("unchecked")
    public Object getValue() {
        String text = getText().trim();
        if (valueConverter != null) {
            try {
                return valueConverter.fromGui(text);
            } catch (Exception e) {
                return null;
            }
        }
        Double number = NumberFieldUtils.parse(text, format);
        if (number == null || unitsConverter == null) {
            return number;
        }
        return unitsConverter.convertTo(number);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        if (value == null) {
            setText("");
        } else if (valueConverter != null) {
            String text = String.valueOf(valueConverter.fromModel(value));
            Double number = format == null ? null : NumberFieldUtils.parse(text, null);
            setText(number == null ? text : format.format(number));
        } else if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (unitsConverter != null) {
                number = unitsConverter.convertFrom(number);
            }
            setText((format != null ? format : new DecimalFormat("0.###")).format(number));
        } else {
            setText(String.valueOf(value));
        }
    }

    /** The unit text shown after the number. */
    public String getUnit() {
        if (unit != null) {
            return unit;
        }
        if (valueConverter != null) {
            return valueConverter.getUnit();
        }
        return unitsConverter != null ? unitsConverter.getUnit() : "";
    }

    @Override
    public void setUnit(String unit) {
        this.unit = unit;
        updateUnitSpace();
    }

    /** Width in pixels kept after the number for the unit. */
    public void setUnitWidth(int width) {
        unitWidth = width;
        updateUnitSpace();
    }

    /** The whole field, number and unit, is containerWidth wide; the number part fieldWidth. */
    public void setNumberFieldWidth(int containerWidth, int fieldWidth) {
        unitWidth = Math.max(0, containerWidth - fieldWidth);
        updateUnitSpace();
        Dimension size = new Dimension(containerWidth, getPreferredSize().height);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    @Override
    public void setConverter(UnitsConverter converter) {
        unitsConverter = converter;
        updateUnitSpace();
    }

    @Override
    public void setFormat(NumberFormat format) {
        this.format = format;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setRestrictionsText(String text) {
        restrictionsText = text;
        forceValidation();
    }

    @Override
    public void setErrorValidationStrategy(ValidationStrategy... strategies) {
        errorStrategies = strategies.clone();
        forceValidation();
    }

    @Override
    public void setWarningValidationStrategy(ValidationStrategy... strategies) {
        warningStrategies = strategies.clone();
        forceValidation();
    }

    public void setNonTypicalValidationStrategy(ValidationStrategy... strategies) {
        nonTypicalStrategies = strategies.clone();
        forceValidation();
    }

    public boolean hasError() {
        return failing(errorStrategies) != null;
    }

    public boolean hasWarning() {
        return failing(warningStrategies) != null;
    }

    /** Checks the text against the strategies and shows the outcome (background and tooltip). */
    public void forceValidation() {
        String text = getText();
        Color color = ERROR_COLOR;
        ValidationStrategy failed = failing(errorStrategies);
        if (failed == null) {
            color = WARNING_COLOR;
            failed = failing(warningStrategies);
        }
        if (failed == null) {
            color = NON_TYPICAL_COLOR;
            failed = failing(nonTypicalStrategies);
        }
        if (failed == null) {
            setBackground(normalBackground);
            setToolTipText(restrictionsText);
        } else {
            setBackground(color);
            setToolTipText(failed.getErrorMessage(text));
        }
    }

    private ValidationStrategy failing(ValidationStrategy[] strategies) {
        String text = getText();
        for (ValidationStrategy each : strategies) {
            if (each != null && !each.isValid(text)) {
                return each;
            }
        }
        return null;
    }

    private void fireRequestEdit() {
        for (OnEditListener each : new ArrayList<>(editListeners)) {
            each.requestEdit();
        }
    }

    private int effectiveUnitWidth() {
        if (unitWidth >= 0) {
            return unitWidth;
        }
        String text = getUnit();
        return text.isEmpty() ? 0 : getFontMetrics(getFont()).stringWidth(text) + 2 * UNIT_GAP;
    }

    private void updateUnitSpace() {
        if (baseBorder == null) {
            return;
        }
        setBorder(BorderFactory.createCompoundBorder(baseBorder,
                BorderFactory.createEmptyBorder(0, 0, 0, effectiveUnitWidth())));
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        String text = getUnit();
        if (text.isEmpty() || effectiveUnitWidth() == 0) {
            return;
        }
        Insets insets = getInsets();
        FontMetrics metrics = g.getFontMetrics(getFont());
        g.setColor(isEnabled() ? getForeground() : getDisabledTextColor());
        g.setFont(getFont());
        int x = getWidth() - insets.right + UNIT_GAP;
        int y = (getHeight() + metrics.getAscent() - metrics.getDescent()) / 2;
        g.drawString(text, x, y);
    }
}
