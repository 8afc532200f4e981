/*
 * Singleton wrapper that shows the safety tab panel as a card. It forwards status queries, status
 * listener registration and enabling of the misc setup tab straight to that panel.
 */
package com.ur.safety;

import com.ur.swing.CardPanelWrapper;

import gui.tools.Errorable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafetyTab extends CardPanelWrapper<SafetyTabPanel> implements Errorable
{
	@Inject
    public SafetyTab(SafetyTabPanel panel) 
    {
        super(panel);
        // Names the component after this class, giving it a fixed name.
        setName(SafetyTab.class.getName());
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
    
    public void enableMiscSetupTab(boolean enable)
    {
    	panel.enableMiscSetupTab(enable);
    }
}
