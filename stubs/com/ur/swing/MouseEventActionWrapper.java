// Stand-in for the host program's MouseEventActionWrapper.
package com.ur.swing;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An action that forwards to the wrapped one and, as a mouse listener, runs it on a click. Values
 * and enablement are the wrapped action's.
 */
public class MouseEventActionWrapper extends AbstractAction implements MouseListener {

    private final Action action;

    public MouseEventActionWrapper(Action action) {
        this.action = action;
        action.addPropertyChangeListener(evt ->
                firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (action.isEnabled()) {
            action.actionPerformed(e);
        }
    }

    @Override
    public Object getValue(String key) {
        return action.getValue(key);
    }

    @Override
    public void putValue(String key, Object value) {
        if (action != null) {
            action.putValue(key, value);
        }
    }

    @Override
    public boolean isEnabled() {
        return action.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        action.setEnabled(enabled);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null, e.getWhen(), e.getModifiersEx()));
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
