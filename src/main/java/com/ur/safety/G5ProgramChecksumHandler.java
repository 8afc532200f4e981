/*
 * Active remote control or the automatic operational mode makes a checksum mismatch on load throw
 * rather than show a dialog.
 */
package com.ur.safety;

import com.ur.i18n.TextResource;
import com.ur.polyscope.security.OperationalMode;
import com.ur.polyscope.security.UserAccessControl;

import gui.installation.RobotInstallationLookupService;
import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;
import gui.tools.DialogCreator;

import javax.inject.Inject;

public class G5ProgramChecksumHandler extends AbstractProgramChecksumHandler {

    private final UserAccessControl userAccessControl;

    @Inject
    public G5ProgramChecksumHandler(
            ProgramLookupService programLookupService,
            RobotInstallationLookupService robotInstallationLookupService,
            UserAccessControl userAccessControl,
            DialogCreator dialogCreator,
            SafetyTextResource safetyTextResource,
            TextResource textResource,
            SaveProgramService saveProgramService) {
        super(programLookupService, robotInstallationLookupService, dialogCreator, safetyTextResource, textResource, saveProgramService);
        this.userAccessControl = userAccessControl;
    }

    @Override
    protected boolean isAutomaticOrReadOnly() {
        // Remote control is checked first and decides the result regardless of the operational
        // mode.
        if (userAccessControl.isRemoteControlActive()) {
            return true;
        }
        // A null operational mode is treated as not automatic, so the dialog path is used.
        return userAccessControl.getCurrentOperationalMode() != null && userAccessControl.getCurrentOperationalMode() == OperationalMode.AUTOMATIC;
    }
}
