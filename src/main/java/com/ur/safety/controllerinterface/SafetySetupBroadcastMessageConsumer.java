/*
 * Handles the controller's safety setup broadcast. Each message is parsed by a SafetySetupMessage
 * from the provider. A valid result is handed to the caretaker as the setup from the controller,
 * while an invalid one only logs a warning.
 */
package com.ur.safety.controllerinterface;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.util.logging.Log;
import com.ur.view.constants.comm.MessageType;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafetySetupBroadcastMessageConsumer implements MessageConsumer {

	private final SafetySettingsLookupService safetySettingsLookupService;
	private final Provider<SafetySetupMessage> safetySetupMessageProvider;

	@Inject
	private SafetySetupBroadcastMessageConsumer(SafetySettingsLookupService lookupService, Provider<SafetySetupMessage> safetySetupMessageProvider) {
		this.safetySettingsLookupService = lookupService;
		this.safetySetupMessageProvider = safetySetupMessageProvider;
	}

	@Override
	public void initialize(RobotState robotStateToEditHere) {
		
	}

	@Override
	public MessageType getPackageType() {
		return MessageType.SAFETY_SETUP_BROADCAST_MESSAGE;
	}

	@Override
	public int consume(DataInput stream, int messageLength) throws IOException {
		SafetySetupMessage ssm = safetySetupMessageProvider.get();
		int messageOffset = ssm.parseMessage(stream);
		if (ssm.getResult() != null) {
			safetySettingsLookupService.getCaretaker().setSafetySetupFromController(ssm.getResult());
		}
		else {
			Log.warning("Received an invalid safety setup message");
		}
		
		// The level check avoids building the writeAsString text when trace logging is off.
		if (ssm.getResult() != null && Log.canLog(Log.Level.TRACE)) {
			Log.trace("safety setup received from controller: \n" + ssm.getResult().writeAsString());
		}
	
		// Reports the bytes the parser counted, not messageLength.
		return messageOffset;
	}
}
