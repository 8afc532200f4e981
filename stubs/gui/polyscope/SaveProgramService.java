// Stand-in for the host program's SaveProgramService.
package gui.polyscope;

import gui.installation.services.ProgramLookupService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SaveProgramService {

    private final ProgramLookupService programLookupService;

    @Inject
    public SaveProgramService(ProgramLookupService programLookupService) {
        this.programLookupService = programLookupService;
    }

    /** Marks the current program as having unsaved changes. */
    public void programChanged() {
        programLookupService.getProgramRootNode().setChanged(true);
    }
}
