// Stand-in for the host program's PropertyChangeSite.
package com.ur.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * An object whose property changes can be listened to, and fired from outside.
 */
public interface PropertyChangeSite {

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void fireEvent(PropertyChangeEvent event);
}
