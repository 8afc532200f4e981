/*
 * Abstract card wrapper around the shared safety tab content that adds no state of its own. It
 * forwards misc setup tab enabling, status reads and status listener changes to the wrapped common
 * panel.
 */
package com.ur.safety;

import com.ur.swing.CardPanelWrapper;

import gui.tools.Errorable;

public abstract class SafetyTabPanel extends CardPanelWrapper<SafetyTabPanelCommon> implements Errorable
{
	public SafetyTabPanel(SafetyTabPanelCommon panel)
	{
		super(panel);
	}
	
    public void enableMiscSetupTab(boolean enabled)
    {
    	panel.enableMiscSetupTab(enabled);
    }
    
    @Override
    public Status getStatus() 
    {
        return panel.getStatus();
    }

    @Override
    public void addStatusListener(StatusListener listener)
    {
    	panel.addStatusListener(listener);
    }

    public void removeStatusListener(StatusListener listener)
    {
    	panel.removeStatusListener(listener);
    }

}
