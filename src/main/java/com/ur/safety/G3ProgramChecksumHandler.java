/*
 * In read-only program mode, a checksum mismatch on load throws instead of showing a dialog. Any
 * other mode, or no mode at all, uses the dialog.
 */
package com.ur.safety;

import com.ur.i18n.TextResource;

import gui.installation.RobotInstallationLookupService;
import gui.installation.services.ProgramLookupService;
import gui.polyscope.ProgramModeHolder;
import gui.polyscope.SaveProgramService;
import gui.tools.DialogCreator;

import javax.inject.Inject;

public class G3ProgramChecksumHandler extends AbstractProgramChecksumHandler {

    private final ProgramModeHolder programModeHolder;

    @Inject
    public G3ProgramChecksumHandler(
            ProgramLookupService programLookupService,
            RobotInstallationLookupService robotInstallationLookupService,
            ProgramModeHolder programModeHolder,
            DialogCreator dialogCreator,
            SafetyTextResource safetyTextResource,
            TextResource textResource,
            SaveProgramService saveProgramService) {
        super(programLookupService, robotInstallationLookupService, dialogCreator, safetyTextResource, textResource, saveProgramService);
        this.programModeHolder = programModeHolder;
    }

    @Override
    protected boolean isAutomaticOrReadOnly() {
        // A null mode yields false, so the mismatch is reported through the dialog.
        return programModeHolder.getMode() != null && programModeHolder.getMode() == ProgramModeHolder.ProgramMode.ReadOnly;
    }
}
