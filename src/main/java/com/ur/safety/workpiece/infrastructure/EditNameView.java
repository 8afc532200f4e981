/*
 * Pairs a rename button with a label showing the current name inside one horizontal panel, and
 * opens a text picker below the label when either is clicked. A click on the label reaches
 * mouseClicked directly, because this object is the label's mouse listener; the button's action
 * calls the same method with a null event. The picker starts from the label's current text, checks
 * input with the given strategy, and hands accepted text to updateName, which subclasses
 * implement; in the shown code the label changes only through setName. setEnabled turns both entry
 * points on or off together.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.resources.ImageResource;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.WidgetFactory;
import com.ur.swing.text.TextHolder;
import com.ur.swing.text.TextPicker;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.ArrayUtils;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * A simple panel that has a name attached to it. Allows it to be edited by
 * the user. You provide the means of renaming.
 *
 */
public abstract class EditNameView extends MouseAdapter {
    public static final String EDITNAME = "rename.EditNameView";
    private ValidationStrategy nameValidationStrategy;
    public final JPanel panel;
    private final JButton editName;
    private final JLabel innerLabel;



    public EditNameView(WidgetFactory widgetFactory,
            ValidationStrategy nameValidationStrategy) {
        this.nameValidationStrategy = nameValidationStrategy;
        // The placeholder text shows until setName is first called.
        this.innerLabel = widgetFactory.createLabel("##rename##");
        innerLabel.addMouseListener(this);
        // Wraps the factory's existing border with a 10-pixel left inset, keeping the text apart
        // from the button.
        innerLabel.setBorder(
            new CompoundBorder(
            BorderFactory.createEmptyBorder(0, 10, 0, 0),
                innerLabel.getBorder()));

        editName = widgetFactory.createButton(new AbstractActionDefinition() {
            {
                putValue("SmallIcon", ImageResource.rename());
                putValue("Function",
                    ActionDefinition.Function.INLINE_ACTION);
                putValue("InternalName", EDITNAME);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // mouseClicked never reads its event, so null is enough for the button to reach
                // the same picker.
                EditNameView.this.mouseClicked(null);
            }
        });

        panel = widgetFactory.horizontalPanel(new JComponent[]{editName, innerLabel});
    }

    public void setName(String name) {
        innerLabel.setText(name);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        TextPicker picker = new TextPicker(new TextHolder() {

            @Override
            public String getText() {
                return innerLabel.getText();
            }

            @Override
            public void setText(String text) {
                updateName(text);
            }

        });

        picker.setValidationStrategy(nameValidationStrategy);

        // The picker is anchored at the label, at the screen y of the label's bottom edge;
        // getLocationOnScreen requires the label to be showing.
        picker.showInputPanelAt(innerLabel, innerLabel.getLocationOnScreen().y + innerLabel.getHeight());
    }

    protected abstract void updateName(String text);

    public void setEnabled(boolean enabled) {
        editName.setEnabled(enabled);

        if (enabled) {
            // The check keeps repeated enable calls from registering this listener twice, which
            // would open the picker twice per click.
            if (!ArrayUtils.contains(this, innerLabel.getMouseListeners())) {
                innerLabel.addMouseListener(this);
            }
        } else {
            // The label listener is removed as well as the button being disabled, so neither click
            // route reaches mouseClicked.
            innerLabel.removeMouseListener(this);
        }
    }

}
