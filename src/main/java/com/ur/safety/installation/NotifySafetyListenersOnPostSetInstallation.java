/*
 * After an installation is set, connects its safety setup to the rest of the application and may
 * send it to the controller. postLoad makes every safety property change fire an
 * installation-changed event. It copies the Euromap67 flag from the safety misc configuration into
 * the Euromap67 component and notifies each SafetyChangeListener through the event manager.
 */
package com.ur.safety.installation;

import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySetup;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.domain.installation.PostSetInstallation;
import com.ur.view.serialnumber.RobotIdentificationSpecification;

import gui.installation.RobotInstallation;
import gui.program.euromap67.Euromap67;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.inject.Provider;

public class NotifySafetyListenersOnPostSetInstallation implements PostSetInstallation {

	private final EventManager manager;
	private final Provider<SafetySettingsCaretaker> caretaker;

	private final RobotIdentificationSpecification robotIdentificationSpecification;

	@Inject
	NotifySafetyListenersOnPostSetInstallation(final EventManager manager,
											   final Provider<SafetySettingsCaretaker> caretaker,
											   final RobotIdentificationSpecification robotIdentificationSpecification) {
		this.manager = manager;
		this.caretaker = caretaker;
		this.robotIdentificationSpecification = robotIdentificationSpecification;
	}

	public void postLoad(final RobotInstallation newInstallation) {

		// With a null installation the listener, Euromap and notification steps are skipped.
		if (newInstallation != null) {
			final SafetySetup safetySetup = newInstallation.getComponent(SafetySetup.class);
			safetySetup.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// Forwards every safety change, whatever the property, so the installation
					// reports itself as changed.
					newInstallation.fireInstallationChangedEvent();
				}
			});

			Euromap67 euromap67 = newInstallation.getComponent(Euromap67.class);
			euromap67.setEnabled(safetySetup.getComponent(SafetyMiscConfiguration.class).getUseEuromap67());

		manager.fireEvent(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
			@Override
			public void notify(SafetyChangeListener listener) {
				// The setup is looked up again when each listener is notified, rather than taken
				// from the outer variable.
				SafetySetup safetySetup = newInstallation.getComponent(SafetySetup.class);

				listener.safetyLoaded(safetySetup);
			}
		});
		}

		// Runs even when the installation is null; when the robot identification is specified, the
		// safety settings go to the controller without asking the user.
		if (robotIdentificationSpecification.isSpecified()) {
			caretaker.get().applyChangesToController(SafetySettingsCaretaker.AskUserToApply.NoConfirmation);
		}
	}

}
