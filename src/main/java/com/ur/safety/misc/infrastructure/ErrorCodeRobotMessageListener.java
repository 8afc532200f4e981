/*
 * Reacts to robot messages of the ERROR_CODE type: certain power-up failure and broken
 * communication arguments ask the facade to show the misc setup tab, and a GUI safety parameters
 * mismatch asks it to inform the user. Other types and codes are ignored, and what each action
 * does is left to the facade implementation.
 */
package com.ur.safety.misc.infrastructure;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.view.constants.comm.RobotMessageType;

import javax.inject.Inject;

public class ErrorCodeRobotMessageListener implements RobotMessageListener {

	public static final int CODE_50A16 = 0x10;
	public static final int CODE_50A17 = 0x11;
	public static final int CODE_4A8 = 0x08;
	public static final int CODE_4A9 = 0x09;
	public static final int CODE_4A10 = 0x0a;
	public static final int CODE_4A11 = 0x0b;

	private ErrorCodeMessageListenerFacade listenerFacade;



	@Inject
	ErrorCodeRobotMessageListener(ErrorCodeMessageListenerFacade errorCodeMessageListenerFacade) {
		this.listenerFacade = errorCodeMessageListenerFacade;
	}



	@Override
	public void handleRobotMessage(RobotMessage m) {
		if (m.type == RobotMessageType.ERROR_CODE) {
			switch (m.errorCode) {
				case ROBOT_POWERUP_FAILURE:
					// The tab is shown only when the error argument equals one of the listed
					// constants; other arguments for this code do nothing.
					if (EqualsUtil.equalsOneOf(m.errorArgument, CODE_50A16, CODE_50A17)) {
						this.listenerFacade.showMiscSetupTab();
					}
					break;
				case BROKEN_COMMUNICATION_ERROR:
					if (EqualsUtil.equalsOneOf(m.errorArgument, CODE_4A8, CODE_4A9, CODE_4A10, CODE_4A11)) {
						this.listenerFacade.showMiscSetupTab();
					}
					break;
				case GUI_SAFETY_PARAMETERS_MISMATCH:
					this.listenerFacade.informUserOfErrorState(m);
					break;
				default:
					break;
			}
		}
	}

	public static interface ErrorCodeMessageListenerFacade {
		void showMiscSetupTab();



		void informUserOfErrorState(RobotMessage m);
	}
}
