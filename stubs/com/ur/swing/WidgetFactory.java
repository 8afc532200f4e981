// Stand-in for the host program's WidgetFactory.
package com.ur.swing;

import com.ur.swing.number.NumberField;
import com.ur.swing.units.ValueConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/** Creates the plain Swing widgets of the host's screens. */
public class WidgetFactory {

    public WidgetFactory() {
    }

    public JLabel createLabel(String text) {
        return new JLabel(text);
    }

    public JLabel createLabel(Icon icon) {
        return new JLabel(icon);
    }

    /** A button for the action; the action's "InternalName" value, when set, names the button. */
    public JButton createButton(Action action) {
        JButton button = new JButton(action);
        Object internalName = action.getValue("InternalName");
        if (internalName != null) {
            button.setName(internalName.toString());
        }
        return button;
    }

    /** The button as the host's function (header) button; here the button itself. */
    public AbstractButton createButtonFunction(JButton button) {
        return button;
    }

    public JRadioButton createRadioButton(Action action) {
        return new JRadioButton(action);
    }

    public JCheckBox createCheckBox(String text) {
        return new JCheckBox(text);
    }

    public JList createList() {
        return new JList<>();
    }

    public JComponent createSeparator(Color color) {
        JSeparator separator = new JSeparator();
        separator.setForeground(color);
        return separator;
    }

    /** An empty combo box drawing its entries with the provider's text (and icon, if it has one). */
    public <T> ComboBox<T> createComboBox(LabelProvider<T> provider) {
        ComboBox<T> comboBox = new ComboBox<>();
        comboBox.setRenderer(new ProviderRenderer<>(provider));
        return comboBox;
    }

    public <T> ComboBox<T> createComboBox(LabelProvider<T> provider, T[] items) {
        ComboBox<T> comboBox = createComboBox(provider);
        comboBox.setModel(new DefaultComboBoxModel<>(items));
        return comboBox;
    }

    public <T> ComboBox<T> createComboBoxWithErrorBorder(LabelProvider<T> provider, T[] items) {
        return createComboBox(provider, items);
    }

    /** A number field whose commits (Enter, or focus lost after a change) go to the listener. */
    public NumberField createNumberField(ActionListener listener) {
        NumberField field = new NumberField();
        field.addActionListener(listener);
        return field;
    }

    public NumberField createNumberField(ActionListener listener, ValueConverter converter) {
        NumberField field = new NumberField(converter);
        field.addActionListener(listener);
        return field;
    }

    public JPanel horizontalPanel(JComponent... components) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        for (JComponent each : components) {
            panel.add(each);
        }
        return panel;
    }

    /** The component under a title line made of the icon and the title. */
    public JComponent withTitle(JComponent component, Icon icon, String title) {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        JLabel titleLabel = new JLabel(title, icon, JLabel.LEADING);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        panel.add(titleLabel, BorderLayout.NORTH);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    private static final class ProviderRenderer<T> extends DefaultListCellRenderer {
        private final LabelProvider<T> provider;

        ProviderRenderer(LabelProvider<T> provider) {
            this.provider = provider;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            try {
                setText(provider.getText((T) value));
                setIcon(provider instanceof IconProvider ? ((IconProvider<T>) provider).getIcon((T) value) : null);
            } catch (ClassCastException e) {
                // Swing measures an empty combo box with a " " string that is not one of the items.
                setText(String.valueOf(value));
                setIcon(null);
            }
            return this;
        }
    }
}
