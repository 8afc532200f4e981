/*
 * Keeps the checksum of the safety setup running on the controller. It recomputes the value when
 * the robot mode changes, when a safety setup is confirmed and when one is requested to be
 * applied. Each listener first updates the robotMode or safetyConfirmed field and then calls
 * updateActiveSafetyChecksum. That method stores a new value and notifies
 * ActiveSafetyChecksumListener only when the value differs from the current one. Readers get the
 * latest value through getActiveSafetyChecksum.
 */
package com.ur.safety.checksum;

import com.ur.polyscope.controllerinterface.RobotModeChangeService;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.util.Optional;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChecksumServiceImpl implements ChecksumService {

    private RobotMode robotMode = RobotMode.NO_CONTROLLER;

    private boolean safetyConfirmed = true;
    private SafetyChecksum activeSafetyChecksum = SafetyChecksum.NULL;
    private final SafetySettingsLookupService safetyLookupService;

    @Inject
    private ChecksumServiceImpl(SafetySettingsLookupService safetyLookupService) {
        this.safetyLookupService = safetyLookupService;
        // This runs before the listeners are registered, using the initial mode and confirmed
        // flag. The listener fields are already set because field initializers run before the
        // constructor body.
        updateActiveSafetyChecksum();
        EventNotificationService.register(this, RobotModeChangeService.RobotModeListener.class, robotModeListener);
        EventNotificationService.register(this, SafetyChangeListener.class, safetyListener);
    }

    @Override
    public SafetyChecksum getActiveSafetyChecksum() {
        return activeSafetyChecksum;
    }

    private void updateActiveSafetyChecksum() {
        SafetyChecksum newChecksum = SafetyChecksum.NULL;
        // A real checksum exists only once safety is confirmed and the mode id is past
        // CONFIRM_SAFETY. Otherwise, or when the controller has no setup, the placeholder is used.
        if (safetyConfirmed && robotMode.getId() > RobotMode.CONFIRM_SAFETY.getId()) {
            Optional<SafetySetup> safety = safetyLookupService.getControllerSafetySetup();
            if (safety.isPresent()) {
                newChecksum = ChecksumGenerator.generateCheckSum(safety.get());
            }
        }

        // SafetyChecksumImpl equality compares only the code string, so a recompute that gives the
        // same code fires no event.
        if (!newChecksum.equals(activeSafetyChecksum)) {
            activeSafetyChecksum = newChecksum;
            final ActiveSafetyChecksumEvent event = new ActiveSafetyChecksumEvent();
            fireActiveSafetyChecksumChanged(event);
        }

    }

    private void fireActiveSafetyChecksumChanged(final ActiveSafetyChecksumEvent event) {
        NotificationStrategy<ActiveSafetyChecksumListener> notification = notificationListener -> notificationListener
            .activeSafetyChecksumChanged(event);
        EventNotificationService.notify(ActiveSafetyChecksumListener.class, notification);
    }

    private final RobotModeChangeService.RobotModeListener robotModeListener = new RobotModeChangeService.RobotModeListener() {
        @Override
        public void modeChanged(RobotMode oldValue, RobotMode newValue) {
            robotMode = newValue;
            updateActiveSafetyChecksum();
        }
    };

    private final SafetyChangeListener safetyListener = new SafetyChangeListener.Template() {
        @Override
        public void safetyOnControllerConfirmed(SafetySetup setup) {
            safetyConfirmed = true;
            updateActiveSafetyChecksum();
        }

        @Override
        public void safetyRequestedToBeApplied(SafetySetup requestedSafety) {
            // A pending apply drops the checksum to the placeholder until
            // safetyOnControllerConfirmed reports the new setup.
            safetyConfirmed = false;
            updateActiveSafetyChecksum();
        }

    };

}
