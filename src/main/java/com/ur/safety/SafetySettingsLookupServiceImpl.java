/*
 * Keeps the safety setup that the GUI edits, which lives in the loaded installation, next to the
 * setup last reported by the controller, and treats the two as different whenever their checksums
 * differ. Checksums come from generators registered per checksum version in the constructor. The
 * constructor also installs a process-wide generator that follows the installation's current
 * version. Applying a setup powers the robot off, notifies listeners, corrects the checksum
 * version to what the board supports, writes safety.conf and .tcp.conf, and restarts the SCB. A
 * feature-support listener repeats that sequence when three-position-switch support no longer
 * matches the setup's version.
 */
package com.ur.safety;

import com.ur.disk.Directories;
import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotMessageProducer;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.ChecksumGenerator;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.SafetyChecksumGenerator;
import com.ur.safety.checksum.SafetyFeatureSupport;
import com.ur.safety.checksum.SafetyFeatureSupportListener;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_1;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_2;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_0;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.util.Optional;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.util.persist.FileUtils;
import com.ur.view.constants.dev.RobotType;
import com.ur.view.hmc.ControllerSocketSender;

import gui.configuration.ConfigurationSettings;
import gui.installation.RobotInstallation;
import gui.installation.RobotInstallationLookupService;
import gui.program.Options;
import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;
import gui.tools.URFileUtils;
import gui.tools.WarningMessageProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * This class should handle all operations related to the SafetySettings.
 * 
 * <pre>
 * - Owns the SafetySetup, that the GUI presents and allows to edit
 * - Applies the changes to the safety controller board
 * - Generates the protected configuration file
 * 
 */
@Singleton
class SafetySettingsLookupServiceImpl implements SafetySettingsLookupService, SafetySettingsCaretaker {

    /**
     * Created once and handed out unchanged by getSafetyComplianceTolerances.
     */
    private final SafetyComplianceTolerances tolerances = new SafetyComplianceTolerances();
    /**
     * Filled once in the constructor; every checksum lookup in this class selects its generator
     * here by a setup's checksum version.
     */
    private final Map<ChecksumVersion, SafetyChecksumGenerator> generators = new HashMap<ChecksumVersion, SafetyChecksumGenerator>();
    private final RobotInstallationLookupService installationLookupService;

    private final SafetyControlBoardVersionSite versionSite;
    private final Provider<SafetySetup> safetySetupProvider;
    /**
     * Null until a controller setup has been received, and null again after
     * revertToControllerState(null); canRevert, isSameAsActive and hasSafetySetupBeenAltered all
     * branch on it.
     */
    private SafetySetup safetySetupFromController;

    private boolean requestingToApplySafety;

    @Inject
    SafetySettingsLookupServiceImpl(RobotInstallationLookupService installationLookupService,
                                    final ConfigurationSettings settings,
                                    SafetyControlBoardVersionSite versionSite,
                                    Provider<SafetySetup> safetySetupProvider,
                                    SafetyEndianConverter safetyEndianConverter) {

        this.installationLookupService = installationLookupService;
        this.versionSite = versionSite;
        this.safetySetupProvider = safetySetupProvider;

        // initialize the generators
        // a missing checksum version is handled by the NULL generator
        generators.put(null, SafetyChecksumGenerator.NULL);
        generators.put(ChecksumVersion.NULL, SafetyChecksumGenerator.NULL);
        generators.put(ChecksumVersion.VERSION_1_0, new SafetyChecksumGenerator_1_0());
        generators.put(ChecksumVersion.VERSION_3_1, new SafetyChecksumGenerator_3_1());
        generators.put(ChecksumVersion.VERSION_3_2, new SafetyChecksumGenerator_3_2());
        // Only the 5.0 generator is built with the endian converter passed into this service.
        generators.put(ChecksumVersion.VERSION_5_0, new SafetyChecksumGenerator_5_0(safetyEndianConverter));

        // The version and the presets of this global generator are resolved on every call from the
        // installation's current setup, so they follow version changes made later by
        // ensureChecksumVersionIsCorrect.
        ChecksumGenerator.initializeChecksumGenerator(new SafetyChecksumGenerator() {
            @Override
            public ChecksumVersion checksumVersion() {
                // Requires a loaded installation, because getSafetyComponent returns null without
                // one.
                return getSafetyComponent(VersionComponent.class).getChecksumVersion();
            }

            @Override
            public String generateChecksum(SafetySetup safety) {
                // Uses the outer method, which picks the generator from the passed setup's own
                // version rather than from the installation's.
                return SafetySettingsLookupServiceImpl.this.generateChecksum(safety);
            }

            @Override
            public String getDefaultPreset(RobotType robotType) {
                return getGenerator().getDefaultPreset(robotType());
            }

            @Override
            public String getFullSpeedPreset(RobotType robotType) {
                return getGenerator().getFullSpeedPreset(robotType());
            }

            @Override
            public String getLowSpeedPreset(RobotType robotType) {
                return getGenerator().getLowSpeedPreset(robotType());
            }

            @Override
            public String getVerySafePreset(RobotType robotType) {
                return getGenerator().getVerySafePreset(robotType());
            }

            private SafetyChecksumGenerator getGenerator() {
                return generators.get(checksumVersion());
            }

            // The RobotType argument of the preset methods is ignored; the robot type configured
            // in settings is used instead.
            private RobotType robotType() {
                return settings.getRobotType();
            }
        });
        // Ties the SCB restart sequence to changes in the board's reported feature support.
        EventNotificationService.register(this, SafetyFeatureSupportListener.class, new RestartSCBIfNecessary());
    }

    /** {@inheritDoc} */
    @Override
    public <T extends SafetySetupComponent> T getSafetyComponent(Class<T> safetySetupComponent) {
        // Returns null when no installation is loaded, so callers must check the result before
        // using it.
        if (getSafetySetup() == null) {
            return null;
        } else {
            return getSafetySetup().getComponent(safetySetupComponent);
        }
    }

    /** {@inheritDoc} */
    @Override
    public <T extends SafetySetupComponent> Optional<T> getControllerComponent(Class<T> safetyComponentClass) {
        Optional<SafetySetup> safetySetup = getControllerSafetySetup();
        if (safetySetup.isPresent()) {
            // Empty only while no controller setup is stored; otherwise wraps the component that
            // the controller setup holds for this type.
            return Optional.of(safetySetup.get().getComponent(safetyComponentClass));
        }
        return Optional.empty();
    }

    /** {@inheritDoc} */
    @Override
    public SafetySetup getSafetySetup() {
        // Without an installation there is no setup to edit, so null is returned rather than
        // looked up.
        if (installationLookupService.getInstallation() == null) {
            return null;
        } else {
            return installationLookupService.getComponent(SafetySetup.class);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Optional<SafetySetup> getControllerSafetySetup() {
        return safetySetupFromController == null ? Optional.empty() : Optional.of(safetySetupFromController);
    }

    /** {@inheritDoc} */
    @Override
    public SafetyComplianceTolerances getSafetyComplianceTolerances() {
        return tolerances;
    }

    /** {@inheritDoc} */
    @Override
    public SafetySettingsCaretaker getCaretaker() {
        // The service is its own caretaker, so both interfaces share the same controller state and
        // the same generators.
        return this;
    }

//  *****************************************************************************
//  ***************************** SAFETY CARETAKER ******************************
//  *****************************************************************************

    /** {@inheritDoc} */
    @Override
    public boolean canRevert() {
        // Reverting needs a controller setup to copy from.
        return safetySetupFromController != null;
    }

    /** {@inheritDoc} */
    @Override
    public void resetControllerWithSafetySetup(final SafetySetup oldSetup) {
        // The GUI setup is overwritten with oldSetup and then applied without a dialog, unless
        // safety is ignored for testing.
        revertToControllerState(oldSetup);
        applyChangesToController(AskUserToApply.NoConfirmation);
    }

    @Override
    public void revertToControllerState() {
        Optional<SafetySetup> controllerSafetySetup = getControllerSafetySetup();
        if (controllerSafetySetup.isPresent()) {
            revertToControllerState(controllerSafetySetup.get());
        } else {
            // With no controller setup, this only clears a field that is already null and leaves
            // the GUI setup untouched.
            revertToControllerState(null);
        }
    }

    /**
     * Copies the controller's values into the installation's own SafetySetup through an Options
     * round trip instead of replacing the object, so code holding the installation's setup keeps
     * the same instance and readFrom moves its listeners to the new components.
     */
    private void revertToControllerState(final SafetySetup controller) {
        if (controller == null) {
            safetySetupFromController = null;
        } else {
            final SafetySetup polyscope = getSafetySetup();
            final Options options = new Options();
            controller.copyTo(options);
            polyscope.readFrom(options);
            EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
                @Override
                public void notify(SafetyChangeListener listener) {
                    listener.safetyLoaded(polyscope);
                }
            });
            // Runs after listeners have seen the loaded setup; the verified flag is taken from the
            // same options that were just read.
            polyscope.getComponent(VersionComponent.class).setVerified(options);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setSafetySetupFromController(SafetySetup controllerSafetySetup) {
        // Stored first, because hasSafetySetupBeenAltered compares the GUI setup against this
        // field.
        safetySetupFromController = controllerSafetySetup;
        if (hasSafetySetupBeenAltered()) {
            // On a mismatch, the received setup stays as the controller state, its text is saved
            // as from_controller_safety.conf in the urcontrol directory, and listeners are told of
            // the mismatch.
            FileUtils.writeToFile(controllerSafetySetup.writeAsString(), new File(Directories.urcontrol(), "from_controller_safety.conf"));
            Log.error("Safety has been altered");
            EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
                @Override
                public void notify(SafetyChangeListener listener) {
                    listener.safetyMismatchWithController();
                }
            });
        } else {
            // When the checksums match, the stored controller state becomes a fresh copy of the
            // installation's setup, so it no longer shares objects with the received setup or with
            // the GUI setup.
            Options options = new Options();
            installationLookupService.getComponent(SafetySetup.class).copyTo(options);
            final SafetySetup copyOfOriginalSafetySetup = safetySetupProvider.get();

            // the copy takes over the checksum version of the installation's setup before reading the options
            copyOfOriginalSafetySetup.getComponent(VersionComponent.class).setChecksumVersion(
                    installationLookupService.getComponent(SafetySetup.class).getComponent(VersionComponent.class).getChecksumVersion());

            copyOfOriginalSafetySetup.readFrom(options);
            safetySetupFromController = copyOfOriginalSafetySetup;
            EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
                @Override
                public void notify(SafetyChangeListener listener) {
                    listener.safetyOnControllerUpdated(copyOfOriginalSafetySetup);
                }
            });
        }
        // Log the safety checksum
        String generatedChecksum = generators.get(installationLookupService.getComponent(SafetySetup.class).getComponent(VersionComponent.class)
                .getChecksumVersion()).generateChecksum(controllerSafetySetup);
        // The received setup is checksummed with the generator of the installation's version, not
        // its own, and the result is published as a robot message after the localized change text.
        new RobotMessageProducer().generateAndNotify(LanguagePack.getTextResource().safetyChecksumChangeMessage() + " "
                + ChecksumGenerator.generateCheckSumString(generatedChecksum));
    }

    // *****************************************************************************
    // ***************************** APPLY CHANGES *********************************
    // *****************************************************************************
    /** {@inheritDoc} */
    @Override
    public boolean applyChangesToController(AskUserToApply informUserOfShutdown) {
        // The result is true when the testing flag skips safety, in which case nothing is written
        // or restarted. It is also true when the dialog was confirmed or not shown and the apply
        // sequence ran. It is false when the user declined.
        boolean result = false;
        if (RobotInstallation.testingGetIgnoreSafety()) {
            return true;
        } else if (askUserIfUpdateIsNecessary(informUserOfShutdown)) {
            result = true;
            tryApplyAndRestartSafetyControlBoard();
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void applyOrRevertChangesToController() {
        if (hasSafetySetupBeenAltered()) {
            // Only runs when the GUI setup differs. If the user declines the OrRevert dialog, the
            // GUI edits are discarded by copying the controller setup back.
            boolean didApplyChanges = applyChangesToController(AskUserToApply.OrRevert);
            if (!didApplyChanges) {
                revertToControllerState();
            }
        }
    }

    /**
     * The order is needed: power off, let listeners see the setup about to be applied, write the
     * files, then restart the SCB so it loads them. Without a controller connection, both socket
     * steps are skipped but the files are still written.
     */
    protected void tryApplyAndRestartSafetyControlBoard() {
        if (ControllerSocket.isConnected()) {
            ControllerSocket.sendPowerOffRobot();
        }

        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyRequestedToBeApplied(getSafetySetup());
            }
        });

        writeSafetyAndTCPConf();
        // once this has been written to disk, we can restart the SCB so all the new safety settings take effect
        if (ControllerSocket.isConnected()) {
            ControllerSocketSender.sendRestartSCB();
        }
    }

    // Restarts the SCB when the three-position-switch support no longer matches the setup's checksum version
    private class RestartSCBIfNecessary implements SafetyFeatureSupportListener {

        /** {@inheritDoc} */
        @Override
        public void safetyFeatureSupportChanged(SafetyFeatureSupport newSafetyFeatureSupport) {
            // Without a loaded installation there is no setup to compare against, so nothing
            // happens.
            SafetySetup setup = getSafetySetup();
            if (setup != null) {
                ChecksumVersion setupChecksum = setup.getComponent(VersionComponent.class).getChecksumVersion();
                boolean setupRequiures3PSSupport = SafetyFeatureSupport.supportsThreePositionSwitch(setupChecksum);
                boolean newSafetySupports3PS = newSafetyFeatureSupport.supportsThreePositionSwitch();
                // Example: a setup whose version implies three-position-switch support meets new
                // feature support without it; the flags differ, so the setup is reapplied, and
                // writing it moves its version to the board's latest.
                if (newSafetySupports3PS != setupRequiures3PSSupport) {
                    tryApplyAndRestartSafetyControlBoard();
                }
            }
        }
    }

    //*****************************************************************************
    //***************************** WRITE TO DISK *********************************
    //*****************************************************************************
    /**
     * {@inheritDoc}
     */
    @Override
    public void writeSafetyAndTCPConf() {
        // The version is corrected before writing because both the checksum and the version lines
        // in safety.conf depend on it.
        ensureChecksumVersionIsCorrect();
        writeSafetyConf(getSafetySetup(), "safety.conf");
        writeTCPConf(getSafetySetup(), ".tcp.conf");
    }

    private void ensureChecksumVersionIsCorrect() {

        SafetyFeatureSupport safetyFeatureSupport = versionSite.getSafetyFeatureSupport();
        // While the board's feature support is unknown, the setup's version is left as it is.
        if (safetyFeatureSupport == SafetyFeatureSupport.UNKNOWN) {
            return;
        }

        ChecksumVersion currentVersion = getSafetyComponent(VersionComponent.class).getChecksumVersion();
        ChecksumVersion latestVersion = safetyFeatureSupport.latestChecksum();

        // A setup at version 5.0 is never changed here. Any other version that differs from the
        // board's latest is moved to it; for example, 3.1 with a latest of 3.2 gets the optional
        // warning, an emptied CRC value and version 3.2, while its inputs stay as they are.
        if (currentVersion != ChecksumVersion.VERSION_5_0 && currentVersion != latestVersion) {
            // Warns only when the installation stated its checksum version explicitly.
            if (getSafetyComponent(VersionComponent.class).isCheckSumVersionSpecified()) {
                informCheckSumVersionChanged(safetyFeatureSupport);
            }

            // When the target version is below 3.2, the setup is marked unverified and the
            // three-position enabling and operational mode input functions are set to UNASSIGNED
            // pairs before the version is lowered.
            if (!latestVersion.atLeast(ChecksumVersion.VERSION_3_2)) {
                getSafetyComponent(VersionComponent.class).setVerified(false);
                getSafetyComponent(SafetyIOConfiguration.class).setInput(SafetyIOConfiguration.IOPair.UNASSIGNED, SafetyIOConfiguration.InputFunction.THREE_POSITION_ENABLING_INPUT);
                getSafetyComponent(SafetyIOConfiguration.class).setInput(SafetyIOConfiguration.IOPair.UNASSIGNED, SafetyIOConfiguration.InputFunction.OPERATIONAL_MODE_INPUT);
            }

            getSafetySetup().getComponent(VersionComponent.class).setCRCValue("");
            getSafetySetup().getComponent(VersionComponent.class).setChecksumVersion(latestVersion);
        }
    }

    /**
     * Shows the generic checksum-changed warning, except when the board lacks
     * three-position-switch support and the setup still has three-position enabling inputs
     * assigned; in that case the not-supported warning is shown.
     */
    private void informCheckSumVersionChanged(SafetyFeatureSupport safetyFeatureSupport) {
        WarningMessageProvider provider = LanguagePack.getWarningMessages();

        if (safetyFeatureSupport.supportsThreePositionSwitch()) {
            URDialogCreator.showWarningDialog(provider.createChechsumChangedForInstallation());
        } else {
            if (getSafetySetup().getComponent(SafetyIOConfiguration.class).getThreePositionEnablingInputs().equals(SafetyIOConfiguration.IOPair.UNASSIGNED)) {
                URDialogCreator.showWarningDialog(provider.createChechsumChangedForInstallation());
            } else {
                URDialogCreator.showWarningDialog(provider.createRobotNotSupporting3PositionSwitch());
            }
        }
    }

    /**
     * Appends to the setup's controller text a [Checksum] section with safetyParameters set to
     * this setup's checksum, and adds majorVersion and minorVersion lines only for versions 3.2
     * and later.
     */
    private void writeSafetyConf(final SafetySetup safetySetup, final String filename) {
        String contents = safetySetup.writeAsString();
        String checksum = generateChecksum(safetySetup);

        contents += ("[Checksum]" + "\n");
        contents += ("safetyParameters = " + checksum) + "\n";

        ChecksumVersion checksumVersion = safetySetup.getComponent(VersionComponent.class).getChecksumVersion();
        if (checksumVersion.atLeast(ChecksumVersion.VERSION_3_2)) {
            contents += ("majorVersion = " + checksumVersion.getMajor()) + "\n";
            contents += ("minorVersion = " + checksumVersion.getMinor()) + "\n";
        }

        writeFile(filename, contents);
    }

    private void writeTCPConf(final SafetySetup safetySetup, final String filename) {
        // The TCP file content comes entirely from the setup's SafetyBoundaries component.
        writeFile(filename, safetySetup.getComponent(SafetyBoundaries.class).createTCPSettings());
    }

    /**
     * Failures are logged and not rethrown, so tryApplyAndRestartSafetyControlBoard still goes on
     * to restart the SCB when a file could not be written.
     */
    private void writeFile(String filename, String contents) {
        try {
            URFileUtils.writeFileInConfigurationDirectory(filename, contents);
        } catch (Exception e) {
            Log.error("Failed to update the " + filename + " file", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasSafetySetupBeenAltered() {
        // Equal checksums alone are not enough: the controller setup's boundaries must also form a
        // valid GUI configuration for the setup to count as unchanged.
        Optional<SafetySetup> controllerSafetySetup = getControllerSafetySetup();
        SafetySetup safetySetup = getSafetySetup();

        // until the setup has been received from the controller, it counts as altered
        boolean hasBeenAltered = true;
        if (controllerSafetySetup.isPresent()) {
            String guiCRC = generateChecksum(safetySetup);
            String controllerCRC = generateChecksum(controllerSafetySetup.get());
            hasBeenAltered = !EqualsUtil.equals(guiCRC, controllerCRC)
                    || !controllerSafetySetup.get().getComponent(SafetyBoundaries.class).isValidGuiConfiguration();
        }

        return hasBeenAltered;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSameAsActive(SafetySetup safetySetup) {
        // Without a controller setup, only a null argument counts as the same. With one, each
        // setup is checksummed by the generator of its own version and the two strings are
        // compared.
        Optional<SafetySetup> controllerSafetySetup = getControllerSafetySetup();
        if (controllerSafetySetup.isPresent()) {
            final String toBeAppliedChecksum = generateChecksum(safetySetup);
            final String controllerChecksum = generateChecksum(controllerSafetySetup.get());
            return EqualsUtil.equals(toBeAppliedChecksum, controllerChecksum);
        } else {
            return safetySetup == null;
        }

    }

    /** {@inheritDoc} */
    @Override
    public String generateChecksum(SafetySetup safetySetup) {
        // The generator is chosen by this setup's own checksum version, not by the installation's.
        SafetyChecksumGenerator generator = generators.get(safetySetup.getComponent(VersionComponent.class).getChecksumVersion());
        return generator.generateChecksum(safetySetup);
    }

    /**
     * NoConfirmation and any other value skip the dialog and yield true; OrCancel and OrRevert
     * yield true only when the user answers OK.
     */
    protected boolean askUserIfUpdateIsNecessary(AskUserToApply informUserOfShutdown) {
        DialogReturnValue result = DialogReturnValue.OK;

        switch (informUserOfShutdown) {
            case OrCancel:
                result = URDialogCreator.confirmMessageDialog(LanguagePack.getConfirmationMessages().confirmApplySafetySettingsOrCancel());
                break;

            case OrRevert:
                result = URDialogCreator.confirmMessageDialog(LanguagePack.getConfirmationMessages().confirmApplySafetySettingsOrRevert());
                break;
            default: // No op        

        }

        return result == DialogReturnValue.OK;
    }

}
