/*
 * Completes the safety part of a newly created installation. postCreate writes Euromap67
 * availability into the misc configuration, computes a checksum over the safety setup and stores
 * it in the version component, then registers a listener that keeps safety-assigned outputs
 * preserved at program stop. The checksum is computed after the Euromap67 write, so it covers that
 * value.
 */
package com.ur.safety.installation;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.domain.installation.PostCreateInstallation;

import gui.installation.RobotInstallation;
import gui.tools.Euromap67Support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;

public class FinalizeCreationOfSafety implements PostCreateInstallation {

	private SafetySettingsLookupService safetySettingsLookupService;

	@Inject
	FinalizeCreationOfSafety(SafetySettingsLookupService safetySettingsLookupService) {
		this.safetySettingsLookupService = safetySettingsLookupService;
	}

	public void postCreate(RobotInstallation robotInstallation) {
		robotInstallation.getComponent(SafetySetup.class).getComponent(SafetyMiscConfiguration.class).setUseEuromap67(Euromap67Support.isEuromap67Available());
		SafetySetup safetySetup = robotInstallation.getComponent(SafetySetup.class);
		initializeCrc(robotInstallation, safetySetup);
		addIOAssignmentListener(robotInstallation, safetySetup);
	}

	private void initializeCrc(RobotInstallation robotInstallation, SafetySetup safetySetup) {
		String crcValue = safetySettingsLookupService.generateChecksum(safetySetup);
		safetySetup.getComponent(VersionComponent.class).setCRCValue(crcValue);
		// Puts the setup, now carrying its CRC, back into the installation.
		robotInstallation.setComponent(safetySetup);
	}

	private void addIOAssignmentListener(RobotInstallation robotInstallation, SafetySetup safetySetup) {
		// Added after the checksum is stored, so only later changes to the setup reach the
		// listener.
		safetySetup.addPropertyChangeListener(new UpdateIOStateInRobotInstallation(robotInstallation, safetySetup));
	}

	private static class UpdateIOStateInRobotInstallation implements PropertyChangeListener {
		private RobotInstallation robotInstallation;
		private final SafetySetup safetySetup;

		public UpdateIOStateInRobotInstallation(RobotInstallation robotInstallation, SafetySetup safetySetup) {
			this.robotInstallation = robotInstallation;
			this.safetySetup = safetySetup;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Reacts only to events whose source is the safety IO configuration; other setup
			// changes are ignored.
			if (evt.getSource() instanceof SafetyIOConfiguration) {
				// Checks safety outputs 0 to 7; for example, assigned output 3 marks digital
				// output 15. Unassigned outputs are left as they are and are never set back to
				// false.
				for (int i = 0; i < 8; i++) {
					if (safetySetup.getComponent(SafetyIOConfiguration.class).isOutputAssigned(i)) {
						// safety outputs map to digital outputs starting at 12
						robotInstallation.digitalOutputPreserveStateAtProgramStop(i + 12, true);
					}
				}
			}
		}
	}

}
