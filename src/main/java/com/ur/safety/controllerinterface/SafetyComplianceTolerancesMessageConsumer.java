/*
 * Handles the controller's safety compliance tolerances message. It parses the message into the
 * tolerances object held by the lookup service, tells every SafetyChangeListener about it, and
 * logs the result at trace level.
 */
package com.ur.safety.controllerinterface;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.tolerances.SafetyComplianceToleranceMessage;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.view.constants.comm.MessageType;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

public class SafetyComplianceTolerancesMessageConsumer implements MessageConsumer {

	private final SafetySettingsLookupService safetyLookupService;

	@Inject
	private SafetyComplianceTolerancesMessageConsumer(SafetySettingsLookupService safetyLookupService) {
		this.safetyLookupService = safetyLookupService;
	}

	@Override
	public void initialize(RobotState robotStateToEditHere) {
		
	}

	@Override
	public MessageType getPackageType() {
		return MessageType.SAFETY_COMPLIANCE_TOLERANCES_MESSAGE;
	}

	@Override
	public int consume(DataInput stream, int messageLength) throws IOException {
		// The tolerances instance comes from the lookup service, and the parser's return value,
		// not messageLength, is what consume reports as bytes used.
		int messageOffset = SafetyComplianceToleranceMessage.parseMessage(safetyLookupService.getSafetyComplianceTolerances(), stream);
		EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
			@Override
			public void notify(SafetyChangeListener listener) {
				// Listeners receive the tolerances as fetched from the lookup service at
				// notification time.
				listener.safetyTolerancesReceived(safetyLookupService.getSafetyComplianceTolerances());
			}
		});
		Log.trace("safety compliance tolerances received from controller: \n" + safetyLookupService.getSafetyComplianceTolerances().toString());
		return messageOffset;
	}
}
