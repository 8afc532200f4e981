package com.ur.safety;

import com.ur.safety.monitor.ErrorsExistInSafety;
import com.ur.safety.monitor.SafetyIsDifferentFromController;
import com.ur.safety.security.G3SafetyPasswordPanel;
import com.ur.safety.security.SafetyLock;

import java.awt.BorderLayout;

import javax.inject.Inject;

/**
 * The G3 safety tab: the password panel above the shared tabs and the Apply card below them.
 * Leaving the tab with errors or with changes not applied to the controller asks the user first.
 */
public class G3SafetyTabPanel extends SafetyTabPanel
{
	@Inject
	G3SafetyTabPanel(SafetyTabPanelCommon panel, G3SafetyPasswordPanel passwordPanel, SafetyLock lock, SafetySettingsLookupService lookupService)
	{
		super(panel);
		// The shared tabs are placed by super(panel); this constructor adds only the password
		// panel above and the Apply card below.
		add(passwordPanel, BorderLayout.NORTH);
		add(new SafetyControlsCard(lock, lookupService, panel), BorderLayout.SOUTH);
		// Both vetoes are consulted when the user leaves the tab: one for errors in the setup, one
		// for changes not yet applied to the controller.
		addVeto(new ErrorsExistInSafety(panel, lookupService.getCaretaker()));
		addVeto(new SafetyIsDifferentFromController(lookupService));
	}
}
