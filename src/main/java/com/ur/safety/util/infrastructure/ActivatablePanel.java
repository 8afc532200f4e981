/*
 * Base panel for dialog pages that by default reports an OK status and ignores status listeners;
 * subclasses override these to report real status.
 */
package com.ur.safety.util.infrastructure;

import gui.tools.Errorable;
import gui.tools.dialogs.Activatable;

import javax.swing.JPanel;

public abstract class ActivatablePanel extends JPanel implements Activatable, Errorable
{
	@Override
	public Status getStatus() {
		return Errorable.Status.OK;
	}
    
    @Override
    public void addStatusListener( StatusListener listener ) {
    }
    
    public void removeStatusListener( StatusListener listener ) {
    }
}
