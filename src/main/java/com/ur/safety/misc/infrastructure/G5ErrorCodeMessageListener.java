/*
 * Facade for the G5 setup: shows the same error dialog as the G3 facade, but showMiscSetupTab does
 * nothing, so matching power-up and communication errors cause no tab change.
 */
package com.ur.safety.misc.infrastructure;

import com.ur.log.logentry.robotmessage.RobotMessage;

import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;

public final class G5ErrorCodeMessageListener implements ErrorCodeRobotMessageListener.ErrorCodeMessageListenerFacade {

	@Override
	public void informUserOfErrorState(RobotMessage m) {
		URDialogCreator.showErrorDialog(LanguagePack.getErrorMessages().guiFaultFromSystem(m.toString()));
	}



	@Override
	public void showMiscSetupTab() {
	}

}
