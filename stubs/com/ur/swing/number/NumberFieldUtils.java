// Stand-in for the host program's NumberFieldUtils.
package com.ur.swing.number;

import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;

public final class NumberFieldUtils {

    private static final Color ERROR_COLOR = new Color(255, 200, 200);
    private static final Color WARNING_COLOR = new Color(255, 240, 180);

    private NumberFieldUtils() {
    }

    /** The field takes numbers of the mode (the host's keypad; here a filter on typed keys). */
    public static void bindNumberPicker(JTextField field, Mode mode) {
        bindNumberPicker(field, null, mode);
    }

    /** As above; a commit of the field (Enter) also calls the listener's requestApply. */
    public static void bindNumberPicker(JTextField field, final CompletedListener listener, final Mode mode) {
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (!mode.accepts(e.getKeyChar())) {
                    e.consume();
                }
            }
        });
        if (listener != null) {
            field.addActionListener(e -> listener.requestApply());
        }
    }

    /** When the follower is enabled and holds a larger number than the leader, it takes the leader's text. */
    public static void updateFollowerWhenEnabled(JTextField leader, JTextField follower) {
        if (!follower.isEnabled()) {
            return;
        }
        Double leaderValue = parse(leader.getText(), null);
        Double followerValue = parse(follower.getText(), null);
        if (leaderValue != null && (followerValue == null || followerValue > leaderValue)) {
            follower.setText(leader.getText());
        }
    }

    /** When the field loses focus its text is checked; a failing strategy colours it and gives the tooltip. */
    public static BindingRegistration bindErrorValidator(JTextField field, ValidationStrategy... strategies) {
        return bind(field, strategies, new ValidationStrategy[0]);
    }

    public static BindingRegistration bindWarningValidator(JTextField field, ValidationStrategy... strategies) {
        return bind(field, new ValidationStrategy[0], strategies);
    }

    public static BindingRegistration bindValidator(JTextField field, ValidationStrategy errorStrategy,
                                                    ValidationStrategy warningStrategy) {
        return bind(field, new ValidationStrategy[]{errorStrategy}, new ValidationStrategy[]{warningStrategy});
    }

    private static BindingRegistration bind(final JTextField field, final ValidationStrategy[] errors,
                                            final ValidationStrategy[] warnings) {
        final Color normalBackground = field.getBackground();
        final FocusListener listener = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                String text = field.getText();
                ValidationStrategy failed = failing(errors, text);
                Color color = ERROR_COLOR;
                if (failed == null) {
                    failed = failing(warnings, text);
                    color = WARNING_COLOR;
                }
                field.setBackground(failed == null ? normalBackground : color);
                field.setToolTipText(failed == null ? null : failed.getErrorMessage(text));
            }
        };
        field.addFocusListener(listener);
        return () -> {
            field.removeFocusListener(listener);
            field.setBackground(normalBackground);
            field.setToolTipText(null);
        };
    }

    private static ValidationStrategy failing(ValidationStrategy[] strategies, String text) {
        for (ValidationStrategy each : strategies) {
            if (each != null && !each.isValid(text)) {
                return each;
            }
        }
        return null;
    }

    /** The number the whole text holds (Java notation, the given format or the locale's), or null. */
    static Double parse(String text, NumberFormat format) {
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(trimmed);
        } catch (NumberFormatException e) {
            for (NumberFormat each : new NumberFormat[]{format, NumberFormat.getNumberInstance()}) {
                if (each != null) {
                    ParsePosition position = new ParsePosition(0);
                    Number number = each.parse(trimmed, position);
                    if (number != null && position.getIndex() == trimmed.length()) {
                        return number.doubleValue();
                    }
                }
            }
            return null;
        }
    }
}
