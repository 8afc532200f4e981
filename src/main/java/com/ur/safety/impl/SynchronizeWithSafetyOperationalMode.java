/*
 * Keeps the safety operational mode and the user access control's operational mode in step, with
 * the direction chosen by the safety service. When UI-driven, the access control state is copied
 * into the safety mode; when IO-driven, the safety mode is pushed into access control under the
 * SAFETY_IO source; otherwise both sources are switched off and later access changes set the
 * safety mode to NONE. Three strong listeners registered in the constructor route safety setup,
 * safety mode and access control changes into the private methods.
 */
package com.ur.safety.impl;

import com.ur.polyscope.security.AccessControlStateListener;
import com.ur.polyscope.security.OperationalMode;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.polyscope.security.UserAccessState;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySetup;
import com.ur.safety.threepositionenablement.SafetyOperationalMode;
import com.ur.util.event.EventManager;

import javax.inject.Inject;

public class SynchronizeWithSafetyOperationalMode {
    private final SafetyOperationalModeService safetyOperationalModeService;
    private final UserAccessControl userAccessControl;

    @Inject
    public SynchronizeWithSafetyOperationalMode(
            EventManager eventManager,
            SafetyOperationalModeService safetyOperationalModeService,
            UserAccessControl userAccessControl) {
        this.safetyOperationalModeService = safetyOperationalModeService;
        this.userAccessControl = userAccessControl;
        // A setup being requested for applying and a setup confirmed on the controller both
        // re-evaluate which side drives the mode.
        eventManager.addStrongListener(SafetyChangeListener.class, new SafetyChangeListener.Template() {
            @Override
            public void safetyRequestedToBeApplied(SafetySetup setup) {
                safetyChanged();
            }

            @Override
            public void safetyOnControllerConfirmed(SafetySetup setup) {
                safetyChanged();
            }
        });
        eventManager.addStrongListener(SafetyOperationalModeService.OperationalModeListener.class,
                new SafetyOperationalModeService.OperationalModeListener() {
            @Override
            public void modeChanged(SafetyOperationalMode oldValue, SafetyOperationalMode newValue) {
                updateAccessControlState(newValue);
            }
        });
        eventManager.addStrongListener(AccessControlStateListener.class, new AccessControlStateListener() {
            @Override
            public void accessControlStateChanged(UserAccessState oldState, UserAccessState currentState) {
                updateSafetyOperationalMode(currentState);
            }
        });
    }

    /**
     * Re-chooses the driving side after a safety change: it activates only the matching
     * OperationalModeSource, then copies the current mode from the driving side to the other; with
     * neither, both sources are deactivated and no mode is copied.
     */
    private void safetyChanged() {
        if (safetyOperationalModeService.isUIDriven()) {
            userAccessControl.setActive(OperationalModeSource.SAFETY_UI);
            userAccessControl.setInactive(OperationalModeSource.SAFETY_IO);
            updateSafetyOperationalMode(userAccessControl.getCurrentState());
        } else if (safetyOperationalModeService.isIODriven()) {
            userAccessControl.setInactive(OperationalModeSource.SAFETY_UI);
            userAccessControl.setActive(OperationalModeSource.SAFETY_IO);
            updateAccessControlState(safetyOperationalModeService.getSafetyOperationalMode());
        } else {
            userAccessControl.setInactive(OperationalModeSource.SAFETY_UI);
            userAccessControl.setInactive(OperationalModeSource.SAFETY_IO);
        }
    }

    private void updateSafetyOperationalMode(UserAccessState currentState) {
        if (safetyOperationalModeService.isUIDriven()) {
            // Only AUTOMATIC and MANUAL are mapped; any other access mode leaves the safety mode
            // as it was. When IO-driven nothing is done here, since the IO side supplies the
            // safety mode.
            switch (currentState.getOperationalMode()) {
                case AUTOMATIC:
                    safetyOperationalModeService.setSafetyOperationalMode(SafetyOperationalMode.AUTOMATIC);
                    break;
                case MANUAL:
                    safetyOperationalModeService.setSafetyOperationalMode(SafetyOperationalMode.MANUAL);
                    break;
            }
        } else if (!safetyOperationalModeService.isIODriven()) {
            safetyOperationalModeService.setSafetyOperationalMode(SafetyOperationalMode.NONE);
        }
    }

    private void updateAccessControlState(SafetyOperationalMode newValue) {
        // Acts only when IO-driven, so while only UI-driven a safety mode change is not written
        // back to access control; NONE and any other value are ignored.
        if (safetyOperationalModeService.isIODriven()) {
            switch (newValue) {
                case MANUAL:
                    userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.MANUAL);
                    break;
                case AUTOMATIC:
                    userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.AUTOMATIC);
                    break;
            }
        }
    }


}
