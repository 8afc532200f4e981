// Stand-in for the host program's RobotInstallationSite.
package gui.configuration;

import com.ur.swing.dialog.ErrorMessage;
import com.ur.util.logging.Log;
import com.ur.view.domain.installation.PostCreateInstallation;
import com.ur.view.domain.installation.PostSetInstallation;
import com.ur.view.domain.installation.SetInstallationValidator;
import com.ur.view.installation.LoadFileCompleted;

import gui.installation.RobotInstallation;
import gui.installation.RobotInstallationLookupService;
import gui.tools.DialogCreator;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/** Where the installation in use is created, loaded and set. */
@Singleton
public class RobotInstallationSite {

    private final Set<SetInstallationValidator> validators;
    private final Set<PostSetInstallation> postSetInstallations;
    private final Set<PostCreateInstallation> postCreateInstallations;
    private final Set<LoadFileCompleted> loadFileCompleteds;
    private final Provider<RobotInstallation> newInstallation;
    private final RobotInstallationLookupService lookupService;
    private final DialogCreator dialogCreator;

    @Inject
    public RobotInstallationSite(Set<SetInstallationValidator> validators,
                                 Set<PostSetInstallation> postSetInstallations,
                                 Set<PostCreateInstallation> postCreateInstallations,
                                 Set<LoadFileCompleted> loadFileCompleteds,
                                 Provider<RobotInstallation> newInstallation,
                                 RobotInstallationLookupService lookupService,
                                 DialogCreator dialogCreator) {
        this.validators = validators;
        this.postSetInstallations = postSetInstallations;
        this.postCreateInstallations = postCreateInstallations;
        this.loadFileCompleteds = loadFileCompleteds;
        this.newInstallation = newInstallation;
        this.lookupService = lookupService;
        this.dialogCreator = dialogCreator;
    }

    /**
     * Asks every SetInstallationValidator first: ERROR shows the validator's error message and
     * DECLINED (the user said no) refuses silently; either keeps the installation in use. Then the
     * installation is set and the PostSetInstallations run. True when it was set.
     */
    public boolean setInstallation(RobotInstallation installation) {
        for (SetInstallationValidator each : validators) {
            SetInstallationValidator.Validity validity = each.validate(installation);
            if (validity == SetInstallationValidator.Validity.ERROR) {
                dialogCreator.showErrorDialog(each.getErrorMessage(installation), null);
                return false;
            } else if (validity != SetInstallationValidator.Validity.VALID) {
                return false;
            }
        }
        lookupService.setInstallation(installation);
        for (PostSetInstallation each : postSetInstallations) {
            each.postLoad(installation);
        }
        return true;
    }

    /** A new installation with default components, finished by the PostCreateInstallations; not yet set. */
    public RobotInstallation createInstallation() {
        RobotInstallation installation = newInstallation.get();
        for (PostCreateInstallation each : postCreateInstallations) {
            each.postCreate(installation);
        }
        return installation;
    }

    /**
     * Loads an installation file and sets it, telling the LoadFileCompleteds before and after.
     * False when the file was refused or a LoadFileCompleted failed.
     */
    public boolean loadInstallation(File file) throws IOException {
        for (LoadFileCompleted each : loadFileCompleteds) {
            each.preparingToLoad(file.getPath());
        }
        try {
            if (!setInstallation(RobotInstallation.load(file))) {
                return false;
            }
            for (LoadFileCompleted each : loadFileCompleteds) {
                each.completed();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            Log.error("Loading " + file + " failed: " + e.getMessage());
            dialogCreator.showErrorDialog(new ErrorMessage("Load installation", e.getMessage()), null);
            return false;
        } finally {
            for (LoadFileCompleted each : loadFileCompleteds) {
                each.dispose();
            }
        }
    }
}
