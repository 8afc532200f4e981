// Stand-in for the host program's FormBuilder.
package com.ur.swing;

import com.ur.swing.g5.CardBorder;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out a form on a GridBagLayout, row by row: each added cell takes the next column of the
 * current row, end() starts a new row (an end() on an empty row leaves a gap).
 */
public class FormBuilder {

    /** A group of widgets that adds itself to a form. */
    public interface Components {
        void addTo(FormBuilder formBuilder, PanelConstraints... constraints);
    }

    public enum PanelConstraints {
        SPAN_2_COLUMNS,
        SPAN_3_COLUMNS,
        SPAN_4_COLUMNS,
        SPAN_5_COLUMNS,
        SPAN_6_COLUMNS,
        SPAN_2_ROWS,
        FILL_ROWS,
        INDENT
    }

    private static final int GAP = 4;
    private static final int INDENT_WIDTH = 20;
    private static final int EMPTY_ROW_HEIGHT = 10;

    private final JPanel panel = new JPanel(new GridBagLayout());
    private int row;
    private int column;
    private Component glue;

    public FormBuilder() {
    }

    public FormBuilder component(JComponent component, PanelConstraints... constraints) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(GAP / 2, GAP, GAP / 2, GAP);
        for (PanelConstraints each : constraints) {
            switch (each) {
                case SPAN_2_COLUMNS:
                    c.gridwidth = 2;
                    break;
                case SPAN_3_COLUMNS:
                    c.gridwidth = 3;
                    break;
                case SPAN_4_COLUMNS:
                    c.gridwidth = 4;
                    break;
                case SPAN_5_COLUMNS:
                    c.gridwidth = 5;
                    break;
                case SPAN_6_COLUMNS:
                    c.gridwidth = 6;
                    break;
                case SPAN_2_ROWS:
                    c.gridheight = 2;
                    break;
                case FILL_ROWS:
                    c.gridheight = GridBagConstraints.REMAINDER;
                    c.anchor = GridBagConstraints.NORTHWEST;
                    break;
                case INDENT:
                    c.insets.left += INDENT_WIDTH;
                    break;
                default:
                    break;
            }
        }
        panel.add(component, c);
        column += c.gridwidth;
        return this;
    }

    public FormBuilder components(Components components, PanelConstraints... constraints) {
        components.addTo(this, constraints);
        return this;
    }

    public FormBuilder label(String text, PanelConstraints... constraints) {
        return component(new JLabel(text), constraints);
    }

    public FormBuilder label(Icon icon, String text) {
        return component(new JLabel(text, icon, JLabel.LEADING));
    }

    public FormBuilder columnTitle(String text, PanelConstraints... constraints) {
        JLabel title = new JLabel(text);
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        return component(title, constraints);
    }

    /** An empty cell. */
    public FormBuilder spacer() {
        return component(new JLabel());
    }

    /** Ends the current row; on an empty row it adds a gap row. */
    public FormBuilder end() {
        if (column == 0) {
            component((JComponent) Box.createVerticalStrut(EMPTY_ROW_HEIGHT));
        }
        row++;
        column = 0;
        return this;
    }

    public FormBuilder end(int count) {
        for (int i = 0; i < count; i++) {
            end();
        }
        return this;
    }

    /** Asks for equal widths of the given columns; this plain layout leaves the widths to GridBagLayout. */
    public FormBuilder groupColumns(int... columns) {
        return this;
    }

    /** The form, its rows pushed to the top. */
    public JPanel getPanel() {
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridx = 0;
        filler.gridy = column == 0 ? row : row + 1;
        filler.weighty = 1;
        if (glue != null) {
            panel.remove(glue);
        }
        glue = Box.createVerticalGlue();
        panel.add(glue, filler);
        return panel;
    }

    /** The form inside a card with the given title. */
    public JPanel getCardPanel(String title) {
        JPanel form = getPanel();
        form.setBorder(new CardBorder(title));
        return form;
    }
}
