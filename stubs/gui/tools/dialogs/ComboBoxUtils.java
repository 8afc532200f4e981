// Stand-in for the host program's ComboBoxUtils.
package gui.tools.dialogs;

import com.ur.swing.BindingRegistration;
import com.ur.swing.IconAndLabelProvider;
import com.ur.swing.IconProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public final class ComboBoxUtils {

    /** A value the combo box shows and edits, with change events when it changes elsewhere. */
    public interface GetSetModel<T> {
        T get();

        void set(T value);

        void addPropertyChangeListener(PropertyChangeListener listener);

        void removePropertyChangeListener(PropertyChangeListener listener);
    }

    private ComboBoxUtils() {
    }

    /** Adds the additional elements, then the items. */
    public static void addAll(DefaultComboBoxModel<Object> model, Iterable<?> items, Object... additional) {
        for (Object each : additional) {
            model.addElement(each);
        }
        for (Object each : items) {
            model.addElement(each);
        }
    }

    public static boolean contains(JComboBox<?> comboBox, Object item) {
        return indexOf(comboBox.getModel(), item) >= 0;
    }

    /** Selects the equal element of the list, or the item itself when the list has none. */
    @SuppressWarnings("unchecked")
    public static void selectItem(JComboBox<?> comboBox, Object item) {
        ComboBoxModel<Object> model = (ComboBoxModel<Object>) comboBox.getModel();
        int index = indexOf(model, item);
        model.setSelectedItem(index >= 0 ? model.getElementAt(index) : item);
    }

    /** Selects the first element whose text (toString) is the label. */
    public static void selectWithLabel(JComboBox<?> comboBox, String label) {
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (String.valueOf(comboBox.getItemAt(i)).equals(label)) {
                comboBox.setSelectedIndex(i);
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void setIconAndTextRenderer(JComboBox<?> comboBox, final IconAndLabelProvider<T> provider,
                                                  final String textForNull) {
        ((JComboBox<Object>) comboBox).setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                label.setText(value == null ? textForNull : provider.getText((T) value));
                label.setIcon(value == null ? null : provider.getIcon((T) value));
                return label;
            }
        });
    }

    /** Shows the provider's icon next to the element's own text. */
    @SuppressWarnings("unchecked")
    public static <T> void setIconProvider(JComboBox<?> comboBox, final IconProvider<T> provider) {
        ((JComboBox<Object>) comboBox).setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                label.setIcon(provider.getIcon((T) value));
                return label;
            }
        });
    }

    /** Binds the selection to the bean's property (its getter and setter). */
    public static BindingRegistration bindToField(JComboBox<?> comboBox, final Object bean, String property) {
        final PropertyDescriptor descriptor;
        try {
            descriptor = new PropertyDescriptor(property, bean.getClass());
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException("No property " + property + " in " + bean.getClass().getName(), e);
        }
        return bindToField(comboBox, new GetSetModel<Object>() {
            @Override
            public Object get() {
                return invoke(descriptor.getReadMethod(), bean);
            }

            @Override
            public void set(Object value) {
                invoke(descriptor.getWriteMethod(), bean, value);
            }

            @Override
            public void addPropertyChangeListener(PropertyChangeListener listener) {
            }

            @Override
            public void removePropertyChangeListener(PropertyChangeListener listener) {
            }
        });
    }

    /**
     * Shows the model's value, writes the user's choice to the model and follows the model's
     * changes, until the registration is removed.
     */
    @SuppressWarnings("unchecked")
    public static <T> BindingRegistration bindToField(final JComboBox<?> comboBox, final GetSetModel<T> model) {
        selectItem(comboBox, model.get());
        final ActionListener toModel = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object selected = comboBox.getSelectedItem();
                if (!Objects.equals(selected, model.get())) {
                    model.set((T) selected);
                }
            }
        };
        final PropertyChangeListener toComboBox = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                selectItem(comboBox, model.get());
            }
        };
        comboBox.addActionListener(toModel);
        model.addPropertyChangeListener(toComboBox);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                comboBox.removeActionListener(toModel);
                model.removePropertyChangeListener(toComboBox);
            }
        };
    }

    private static int indexOf(ComboBoxModel<?> model, Object item) {
        for (int i = 0; i < model.getSize(); i++) {
            if (Objects.equals(model.getElementAt(i), item)) {
                return i;
            }
        }
        return -1;
    }

    private static Object invoke(Method method, Object bean, Object... arguments) {
        try {
            return method.invoke(bean, arguments);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
