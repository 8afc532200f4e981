// Stand-in for the host program's TextFieldUtils.
package com.ur.swing.text;

import com.ur.bean.PropertyChangeSite;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class TextFieldUtils {

    private TextFieldUtils() {
    }

    /**
     * Two-way: the field shows the bean's property (get + property name) and follows the bean's
     * change events of that property name; every change of the text is written to the property
     * (set + property name); text that is no value is skipped.
     */
    public static BindingRegistration bindToField(JTextField field, Object bean, String property) {
        return bindToField(field, bean, property, null);
    }

    /** As above, the text (or its number, for a converter of numbers) converted to the model value first. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static BindingRegistration bindToField(final JTextField field, final Object bean, final String property,
                                                  final ValueConverter converter) {
        final Method setter = findSetter(bean.getClass(), property);
        final boolean[] busy = {false};
        final Runnable show = () -> {
            if (busy[0]) {
                return;
            }
            busy[0] = true;
            try {
                Object value = bean.getClass().getMethod("get" + setter.getName().substring(3)).invoke(bean);
                Object shown = converter == null ? value : converter.fromModel(value);
                field.setText(shown instanceof String || converter == null ? String.valueOf(shown)
                        : converter.getFormat().format(shown));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                busy[0] = false;
            }
        };
        show.run();
        final DocumentUpdateListener listener = new DocumentUpdateListener() {
            @Override
            public void update() {
                if (!busy[0]) {
                    busy[0] = true;
                    try {
                        writeProperty(field.getText(), bean, setter, converter);
                    } finally {
                        busy[0] = false;
                    }
                }
            }
        };
        final PropertyChangeListener follow = evt -> {
            if (property.equalsIgnoreCase(evt.getPropertyName())) {
                show.run();
            }
        };
        field.getDocument().addDocumentListener(listener);
        if (bean instanceof PropertyChangeSite) {
            ((PropertyChangeSite) bean).addPropertyChangeListener(follow);
        }
        return () -> {
            field.getDocument().removeDocumentListener(listener);
            if (bean instanceof PropertyChangeSite) {
                ((PropertyChangeSite) bean).removePropertyChangeListener(follow);
            }
        };
    }

    /**
     * Shows array[i] in field i (through the converter and format) and writes every change of a
     * field's number back into its entry, telling the listener with the field as source; leaving a
     * field formats its text.
     */
    public static BindingRegistration massBindToDoubleArray(Collection<JTextField> fields, final double[] array,
                                                            final UnitsConverter converter, final DecimalFormat format,
                                                            final PropertyChangeListener listener) {
        CompoundRegistration registrations = new CompoundRegistration();
        int index = 0;
        for (final JTextField field : fields) {
            final int i = index++;
            field.setText(format.format(converter.convertFrom(array[i])));
            final DocumentUpdateListener update = new DocumentUpdateListener() {
                @Override
                public void update() {
                    Double display = parse(field.getText());
                    if (display == null
                            || format.format(display).equals(format.format(converter.convertFrom(array[i])))) {
                        return;
                    }
                    double oldValue = array[i];
                    array[i] = converter.convertTo(display);
                    listener.propertyChange(new PropertyChangeEvent(field, "", oldValue, array[i]));
                }
            };
            final FocusListener formatOnExit = new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    Double display = parse(field.getText());
                    if (display != null && !format.format(display).equals(field.getText())) {
                        field.setText(format.format(display));
                    }
                }
            };
            field.getDocument().addDocumentListener(update);
            field.addFocusListener(formatOnExit);
            registrations.add(() -> {
                field.getDocument().removeDocumentListener(update);
                field.removeFocusListener(formatOnExit);
            });
        }
        return registrations;
    }

    /** Every change of a field's text validates the form again. */
    public static BindingRegistration bindChangeListenersToForm(SwingFormValidation form, JTextField... fields) {
        return bindChangeListenersToForm(form, Arrays.asList(fields));
    }

    public static BindingRegistration bindChangeListenersToForm(final SwingFormValidation form, List<JTextField> fields) {
        CompoundRegistration registrations = new CompoundRegistration();
        for (final JTextField field : new ArrayList<>(fields)) {
            final DocumentUpdateListener listener = new DocumentUpdateListener() {
                @Override
                public void update() {
                    form.validate();
                }
            };
            field.getDocument().addDocumentListener(listener);
            registrations.add(() -> field.getDocument().removeDocumentListener(listener));
        }
        return registrations;
    }

    /** A field left holding text that is no number gets back the last number it held. */
    public static BindingRegistration resetValueOnError(JTextField... fields) {
        return resetValueOnError(Arrays.asList(fields));
    }

    public static BindingRegistration resetValueOnError(List<JTextField> fields) {
        CompoundRegistration registrations = new CompoundRegistration();
        for (final JTextField field : new ArrayList<>(fields)) {
            final String[] lastValid = {field.getText()};
            final DocumentUpdateListener remember = new DocumentUpdateListener() {
                @Override
                public void update() {
                    if (parse(field.getText()) != null) {
                        lastValid[0] = field.getText();
                    }
                }
            };
            final FocusListener reset = new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    lastValid[0] = field.getText();
                }

                @Override
                public void focusLost(FocusEvent e) {
                    String text = field.getText();
                    if (parse(text) == null && !text.equals(lastValid[0])) {
                        field.setText(lastValid[0]);
                    }
                }
            };
            field.getDocument().addDocumentListener(remember);
            field.addFocusListener(reset);
            registrations.add(() -> {
                field.getDocument().removeDocumentListener(remember);
                field.removeFocusListener(reset);
            });
        }
        return registrations;
    }

    /** A field left empty gets the given text. */
    public static BindingRegistration bindSetDefaultOnFocusLost(final JTextField field, final String defaultText) {
        final FocusListener listener = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (field.getText().trim().isEmpty()) {
                    field.setText(defaultText);
                }
            }
        };
        field.addFocusListener(listener);
        return () -> field.removeFocusListener(listener);
    }

    /** A formatted field gets the number as its value, any other field the number as text. */
    public static void setValueOrText(JTextField field, double value) {
        if (field instanceof JFormattedTextField) {
            ((JFormattedTextField) field).setValue(value);
        } else {
            field.setText(new DecimalFormat("0.###").format(value));
        }
    }

    /** A formatted field gets the text's number as its value (the text when it is no number), any other field the text. */
    public static void setValueOrText(JTextField field, String text) {
        Double number = parse(text);
        if (field instanceof JFormattedTextField && number != null) {
            ((JFormattedTextField) field).setValue(number);
        } else {
            field.setText(text);
        }
    }

    /** Enter in the field clicks the button. */
    public static void bindEnterEventToButton(JTextField field, final JButton button) {
        field.addActionListener(e -> button.doClick());
    }

    /** A click on the enabled field opens a TextPicker on the holder, just below the field. */
    public static void bindTextPicker(JTextField field, TextHolder holder) {
        bindTextPicker(field, holder, null);
    }

    /** As above; the picker accepts only texts the strategy finds valid. */
    public static void bindTextPicker(final JTextField field, final TextHolder holder,
                                      final ValidationStrategy validationStrategy) {
        field.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (field.isEnabled() && field.isShowing()) {
                    TextPicker picker = new TextPicker(holder, field instanceof JPasswordField);
                    picker.setValidationStrategy(validationStrategy);
                    picker.showInputPanelAt(field, field.getLocationOnScreen().y + field.getHeight());
                }
            }
        });
    }

    private static Method findSetter(Class<?> type, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method each : type.getMethods()) {
            if (each.getName().equals(name) && each.getParameterCount() == 1) {
                return each;
            }
        }
        throw new IllegalArgumentException("No property " + property + " on " + type.getName());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void writeProperty(String text, Object bean, Method setter, ValueConverter converter) {
        Class<?> type = setter.getParameterTypes()[0];
        Object value;
        if (converter != null) {
            try {
                value = converter.fromGui(text);
            } catch (ClassCastException e) {
                // A converter whose field values are numbers, not texts.
                Double number = parse(text);
                value = number == null ? null : converter.fromGui(number);
            } catch (RuntimeException e) {
                return;
            }
        } else if (type == String.class) {
            value = text;
        } else {
            value = parse(text);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == double.class || type == Double.class) {
                value = number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                value = number.floatValue();
            } else if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == long.class || type == Long.class) {
                value = number.longValue();
            }
        }
        if (value == null) {
            return;
        }
        if (type.isPrimitive() ? !(value instanceof Number) : !type.isInstance(value)) {
            if (type != String.class) {
                return;
            }
            value = String.valueOf(value);
        }
        try {
            setter.invoke(bean, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static Double parse(String text) {
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(trimmed);
        } catch (NumberFormatException e) {
            ParsePosition position = new ParsePosition(0);
            Number number = NumberFormat.getNumberInstance().parse(trimmed, position);
            return number != null && position.getIndex() == trimmed.length() ? number.doubleValue() : null;
        }
    }
}
