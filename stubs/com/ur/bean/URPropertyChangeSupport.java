// Stand-in for the host program's URPropertyChangeSupport.
package com.ur.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Property change listeners of one object. As with java.beans, an event whose old and new values
 * are equal and not null is not delivered. The field is transient, so reflective equality and
 * hashing of the owner are not affected by the listeners.
 */
public class URPropertyChangeSupport {

    private final transient PropertyChangeSupport support;

    public URPropertyChangeSupport(Object source) {
        this.support = new PropertyChangeSupport(source);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(PropertyChangeEvent event) {
        support.firePropertyChange(event);
    }
}
