package com.ur.safety;

import java.beans.PropertyChangeListener;

/**
 * Any component of the Safety Model which can be edited
 * by a user (not including the Safety Config) and which
 * changes the code running on the safety controller should
 * implement this interface. Implementations of this interface 
 * must ensure than no property change event is sent if the 
 * usable data in the class is not changed. (Changes in data 
 * which does not affect the code executed in the safety 
 * controller are added to the class and can be ignored)
 */
public interface SafetySetupComponent
{
	public void addPropertyChangeListener(PropertyChangeListener listener);
	public void removePropertyChangeListener(PropertyChangeListener listener);
	/**
	 * True only when the two objects match in every field, including data that does not reach the
	 * safety controller, unlike the narrower equality the change-event rule relies on.
	 */
	public boolean completelyEquals(Object obj);
	/**
	 * Whether this component has settings for reduced mode.
	 */
	public boolean isReducedModeDefined();
}
