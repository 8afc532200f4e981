/*
 * Facade for the G3 setup: shows errors from the controller in a dialog built from the message's
 * text, and shows the misc setup tab by enabling it on the SafetyTab found through the lookup
 * service.
 */
package com.ur.safety.misc.infrastructure;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.safety.SafetyTab;

import gui.installation.services.LookupServiceFacade;
import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;

public final class G3ErrorCodeMessageListener implements ErrorCodeRobotMessageListener.ErrorCodeMessageListenerFacade {

	@Override
	public void informUserOfErrorState(RobotMessage m) {
		URDialogCreator.showErrorDialog(LanguagePack.getErrorMessages().guiFaultFromSystem(m.toString()));
	}



	@Override
	public void showMiscSetupTab() {
		LookupServiceFacade.get(SafetyTab.class).enableMiscSetupTab(true);
	}

}
