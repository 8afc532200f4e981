/*
 * Builds a fresh installation with default safety settings when the robot is initialized, and
 * makes it the active one. initializeRobot fills in the new installation's joint limits and
 * Euromap67 flag, then runs FinalizeCreationOfSafety to store the checksum and attach the IO
 * listener. It then saves the installation, installs it on the site, and pushes the safety
 * settings to the controller without asking the user.
 */
package com.ur.safety.installation;

import com.ur.injection.Builder;
import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.misc.core.SafetyMiscConfiguration;

import gui.configuration.ConfigurationSettings;
import gui.configuration.RobotInstallationSite;
import gui.installation.RobotInstallation;
import gui.main.InitializeRobotListener;

import javax.inject.Inject;
import javax.inject.Provider;

public class CreateDefaultSafetyOnInitializeRobotListener implements InitializeRobotListener {

	private final RobotInstallationSite installationSite;
	private final Builder builder;
	private final Provider<ConfigurationSettings> configurationSettingsProvider;
	private final SafetySettingsLookupService safetyLookupService;

	@Inject
	private CreateDefaultSafetyOnInitializeRobotListener(RobotInstallationSite installationSite,
														 Builder builder,
			Provider<ConfigurationSettings> configurationSettingsProvider,
			SafetySettingsLookupService safetySettingsLookupService) {

		this.installationSite = installationSite;
		this.builder = builder;
		this.configurationSettingsProvider = configurationSettingsProvider;
		this.safetyLookupService = safetySettingsLookupService;
	}

	public void initializeRobot(boolean euromapEnabled) {

		// The provider is read on every call, so the joint defaults come from whatever settings it
		// supplies at initialization time.
		ConfigurationSettings configurationSettings = configurationSettingsProvider.get();
		RobotInstallation new_installation = builder.get(RobotInstallation.class);
		SafetySetup safetySetup = new_installation.getComponent(SafetySetup.class);
		safetySetup.getComponent(SafetyLimitsComponent.class).initJointsLimitstoDefaultValues(configurationSettings);
		safetySetup.getComponent(SafetyMiscConfiguration.class).setUseEuromap67(euromapEnabled);

		// Runs before save, so the installation is saved with its checksum already set; the
		// finalizer is built directly with the injected lookup service.
		new FinalizeCreationOfSafety(safetyLookupService).postCreate(new_installation);
		new_installation.save();
		installationSite.setInstallation(new_installation);

		safetyLookupService.getCaretaker().applyChangesToController(SafetySettingsCaretaker.AskUserToApply.NoConfirmation);
	}
}
