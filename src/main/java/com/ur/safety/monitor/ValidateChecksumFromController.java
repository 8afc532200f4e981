/*
 * Compares the safety checksum streamed from the controller with one generated from the locally
 * loaded safety setup. It notifies every SafetyChangeListener of a mismatch once too many checks
 * in a row disagree. The CRC stream is subscribed only when the controller reports the setup
 * updated. It is unsubscribed when a setup is loaded, an apply is requested, or any property of
 * the loaded setup changes, and a property change also marks the VersionComponent unverified. Each
 * received check is skipped while the robot mode is at or below CONFIRM_SAFETY or while a program
 * or installation is loading.
 */
package com.ur.safety.monitor;

import com.ur.lang.react.Consumer;
import com.ur.lang.react.Function;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.monitor.model.CRCCheck;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.RobotMode;

import gui.installation.RobotInstallation;
import gui.program.ProgramNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Validate safety checksum from controller with local system to ensure they are in sync
 */
@Singleton
public class ValidateChecksumFromController extends SafetyChangeListener.Template implements PropertyChangeListener {

    /**
     * The counter must exceed this value, so the fault is first sent on the fourth mismatch in a
     * row.
     */
    public static final int THRESHOLD_OF_BAD_CRC_CHECKS = 3;
    private final Provider<RobotMode> robotModeSource;
    private SafetySettingsLookupService safetyLookupService;
    private Recipe<CRCCheck> crcCheckRecipe;
    private int badCRCCounter = 0;
    /**
     * Subscription.NULL marks "not subscribed"; subscribeToCRCCheckStream tests against it so
     * repeated controller updates open only one subscription.
     */
    private Subscription subscription = Subscription.NULL;

    @Inject
    ValidateChecksumFromController(final SafetySettingsLookupService safetyLookupService,
                                   @Source(com.ur.monitor.model.RobotMode.class) final Recipe<com.ur.monitor.model.RobotMode> robotModeRecipe,
                                   @Source(CRCCheck.class) final Recipe<CRCCheck> crcCheckRecipe) {
        this.safetyLookupService = safetyLookupService;
        this.crcCheckRecipe = crcCheckRecipe;
        // Maps the monitor's robot mode to the view RobotMode and keeps the last value, so
        // hasNotConfirmedSafety can read it synchronously.
        robotModeSource = robotModeRecipe.map(new Function<com.ur.monitor.model.RobotMode, RobotMode>() {
            @Override
            public RobotMode call(final com.ur.monitor.model.RobotMode o) {
                return o.getRobotMode();
            }
        }).lastProvider();
        // A setup that is already loaded when this singleton is built still gets its property
        // listener attached.
        if (safetyLookupService.getSafetySetup() != null) {
            safetyLoaded(safetyLookupService.getSafetySetup());
        }
    }

    private void crcUpdate(CRCCheck crcCheckFromSCB) {

        if (hasNotConfirmedSafety()) {
            // we do not acknowledge safety yet
            return;
        }

        if (loadingInProgress()) {
            return;
        }

        SafetySetup safetySetup = safetyLookupService.getSafetySetup();
        // The checksum is regenerated from the current setup on every received check, so local
        // edits are reflected immediately.
        final String generatedChecksum = safetyLookupService.generateChecksum(safetySetup);

        // Example: mismatches push the counter to 1, 2, 3, 4; at 4 the fault fires and keeps
        // firing on each further mismatch, while a single match resets it to 0.
        badCRCCounter = crcCheckFromSCB.equalTo(generatedChecksum) ? 0 : badCRCCounter + 1;

        if (badCRCCounter > THRESHOLD_OF_BAD_CRC_CHECKS) {
            sendSafetyMismatchFault();
            Log.error("Received " + crcCheckFromSCB + " from controller, but expected " + generatedChecksum);
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // We do not assume safety is verified, if any setting changes, re-verify when applied
        safetyLookupService.getSafetyComponent(VersionComponent.class).setVerified(false);
        // Checks stop until the next controller update resubscribes, so edits that are not yet
        // applied are not compared with the controller's older checksum.
        unsubscribeToCRCCheckStream();
    }

    @Override
    public void safetyRequestedToBeApplied(final SafetySetup safety) {
        unsubscribeToCRCCheckStream();
    }

    @Override
    public void safetyOnControllerUpdated(final SafetySetup safety) {
        // Resetting here keeps mismatches counted before the update from adding toward the
        // threshold.
        badCRCCounter = 0;
        subscribeToCRCCheckStream();
    }

    @Override
    public void safetyLoaded(final SafetySetup safety) {
        unsubscribeToCRCCheckStream();
        // This ties edits of this setup to propertyChange.
        safety.addPropertyChangeListener(this);
    }

    private boolean hasNotConfirmedSafety() {
        // Relies on mode ids being ordered: any mode whose id is not above CONFIRM_SAFETY counts
        // as not yet confirmed.
        return robotModeSource.get().getId() <= RobotMode.CONFIRM_SAFETY.getId();
    }

    private boolean loadingInProgress() {
        return ProgramNode.isProgramLoadingInProgress() || RobotInstallation.isInstallationLoadingInProgress();
    }

    private void subscribeToCRCCheckStream() {
        if (subscription == Subscription.NULL) {
            // crcUpdate therefore runs on the IO thread, not the caller's thread.
            subscription = crcCheckRecipe.executeOnIOThread().subscribe(new Consumer<CRCCheck>() {
                @Override
                public void accept(CRCCheck o) {
                    crcUpdate(o);
                }
            });
        }
    }

    private void unsubscribeToCRCCheckStream() {
        subscription.dispose();
        subscription = Subscription.NULL;
    }

    /**
     * Calls safetyMismatchWithController on each registered SafetyChangeListener.
     */
    void sendSafetyMismatchFault() {
        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyMismatchWithController();
            }
        });
    }
}
