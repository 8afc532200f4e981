/*
 * Follows a safety setup from the request to apply it until the controller accepts it, and decides
 * whether the user must confirm it first. A request records whether the setup is already verified
 * and which controller setup to fall back to, then starts a timed progress indication. The
 * controller's update then either confirms straight away or opens a dialog. In that dialog, OK
 * confirms and saves the installation, and Cancel resets the controller with the recorded setup.
 * The nested progress handler listens for the controller's reply only while running and closes
 * after the timeout.
 */
package com.ur.safety.monitor;

import com.ur.injection.Builder;
import com.ur.lang.EqualsUtil;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesRenderer;
import com.ur.safety.SafetySetupToHtmlRenderer;
import com.ur.safety.checksum.VersionComponent;
import com.ur.util.Optional;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.view.constants.runtime.PolyscopeFaultType;
import com.ur.view.hmc.ControllerSocketSender;

import gui.installation.RobotInstallationLookupService;
import gui.swing.taskprogress.TaskMonitor;
import gui.tools.DialogCreator;
import gui.tools.LanguagePack;
import gui.tools.LegacyConfirmationMessage;
import gui.tools.dialogs.MultiPaneMessagePanelFactory;
import gui.tools.dialogs.OkCancelDialogListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Verifies that the safety setup has been accepted by the controller (after possibly a user confirmation).
 */
public class MonitorSafetySetupApplicationWorkflow extends SafetyChangeListener.Template {

    /**
     * 10 * 1000 ms, i.e. ten seconds before the progress indication closes on its own even without
     * a controller answer.
     */
    static final int TIME_TO_WAIT_FOR_RESPONSE_FROM_CONTROLLER = 10 * 1000;

    private final Builder builder;

    private final TaskMonitor taskMonitor;

    private final SafetySetupPanesRenderer renderer;
    private final SafetySettingsLookupService safetyLookupService;
    private final RobotInstallationLookupService robotInstallationService;
    private final DialogCreator dialogCreator;

    /**
     * Controller setup recorded at request time. It is null when the requested setup matches the
     * active one or nothing was ever sent, which also selects the information dialog instead of
     * the confirmation dialog.
     */
    private SafetySetup oldSetup;

    /**
     * Set on each request from the setup's version component and cleared after each confirmation,
     * so a later unverified request asks the user again.
     */
    private boolean safetyToApplyIsVerified;

    ProgressBarHandler progressBarHandler;

    @Inject
    MonitorSafetySetupApplicationWorkflow(TaskMonitor taskMonitor,
                                          SafetySetupPanesRenderer renderer,
                                          SafetySettingsLookupService safetyLookupService,
                                          RobotInstallationLookupService robotInstallationService,
                                          Builder builder,
                                          EventManager eventManager,
                                          DialogCreator dialogCreator) {

        this.taskMonitor = taskMonitor;
        this.renderer = renderer;
        this.safetyLookupService = safetyLookupService;
        this.robotInstallationService = robotInstallationService;
        this.builder = builder;
        this.dialogCreator = dialogCreator;

        // Values in the confirmation panes are shown as stored, without unit conversion.
        renderer.setDisplayUnits(SafetySetupToHtmlRenderer.DisplayUnits.UNCONVERTED);

        progressBarHandler = new ProgressBarHandler(TIME_TO_WAIT_FOR_RESPONSE_FROM_CONTROLLER, eventManager);
    }

    @Override
    public void safetyRequestedToBeApplied(SafetySetup setup) {
        // Logs the flag as left by the previous request, before it is overwritten below.
        Log.trace("is setup verified -> " + safetyToApplyIsVerified);

        // if the setup to apply is already verified, no need to ask the user again
        safetyToApplyIsVerified = setup.getComponent(VersionComponent.class).isVerified();

        Optional<SafetySetup> controllerSafetySetup = safetyLookupService.getControllerSafetySetup();
        if (controllerSafetySetup.isPresent()) {
            final boolean sameAsActive = safetyLookupService.isSameAsActive(setup);

            oldSetup = sameAsActive ? null : controllerSafetySetup.get();

        } else {
            // we have never sent anything to controller, so just in case we have an old reverted version it should not be
            // applied
            oldSetup = null;
        }
        // Started last, after oldSetup is fixed; a second request while monitoring does not
        // restart the timer.
        progressBarHandler.startProgressMonitor();
    }

    @Override
    public void safetyOnControllerUpdated(SafetySetup setup) {
        // Either the flag captured at request time or the updated setup itself being verified
        // skips the dialog.
        if (safetyToApplyIsVerified || setup.getComponent(VersionComponent.class).isVerified()) {
            sendConfirmationOfSafetySetup(setup);
        } else {
            showConfirmSafetyDialog(setup);
        }
    }

    @Override
    public void safetyMismatchWithController() {
        Log.trace("sending fault to controller");
        sendSafetyMismatchFault();
    }

    void showConfirmSafetySetupOnController(SafetySetup setup, OkCancelDialogListener okCancelDialogListener) {
        try {
            MultiPaneMessagePanelFactory dialogFactory = builder.get(MultiPaneMessagePanelFactory.class);
            LegacyConfirmationMessage message = LanguagePack.getConfirmationMessages().confirmChangesToTheSettings();
            message.setId(setup.hashCode());
            Iterable<MultiPaneMessagePanelFactory.Pane> panes = renderer.generateMultiPaneMessage(setup);
            // The dialog kind follows oldSetup: information when there is nothing recorded to fall
            // back to, confirmation otherwise.
            if (oldSetup == null) {
                dialogCreator.showMultiPaneInformationDialog(dialogFactory, message, panes, okCancelDialogListener);
            } else {
                dialogCreator.showMultiPaneConfirmationDialog(dialogFactory, message, panes, okCancelDialogListener);
            }
        } catch(Exception e) {
            Log.error("Failed to generate confirmation dialog", e);
            throw new RuntimeException(e);
        }
    }

    void sendConfirmationOfSafetySetup(SafetySetup setup) {
        // Order matters: the controller is told first, then the setup is marked verified when one
        // is given, then SafetyChangeListener subscribers hear safetyOnControllerConfirmed, and
        // finally the request flag is cleared.
        ControllerSocketSender.sendConfirmtionOfSafetySetup();
        if (setup != null) {
            setup.getComponent(VersionComponent.class).setVerified(true);
        }

        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyOnControllerConfirmed(setup);
            }
        });

        safetyToApplyIsVerified = false;
    }

    void sendSafetyMismatchFault() {
        ControllerSocketSender.sendPolyScopeFault(PolyscopeFaultType.SAFETY_MISMATCH);
    }

    void performSaveOfInstallation() {
        robotInstallationService.getInstallation().save();
    }

    private void showConfirmSafetyDialog(SafetySetup safetySetupToConfirm) {
        // A setup equal to oldSetup means going back to the controller's previous settings, so it
        // is confirmed without a dialog.
        final boolean isReverting = (oldSetup != null && EqualsUtil.equals(oldSetup, safetySetupToConfirm));
        if (isReverting) {
            sendConfirmationOfSafetySetup(safetySetupToConfirm);
        } else {
            Log.trace("executing confirmation dialog");
            OkCancelDialogListener okCancelDialogListener = createOkCancelListener(safetySetupToConfirm);
            showConfirmSafetySetupOnController(safetySetupToConfirm, okCancelDialogListener);
        }
    }

    private OkCancelDialogListener createOkCancelListener(final SafetySetup safetySetupToConfirm) {

        return new OkCancelDialogListener() {
            @Override public void onOkClicked() {
                Log.trace("approved");
                // OK marks the looked-up safety version component verified before confirming, then
                // saves the installation.
                setVerification(true);
                sendConfirmationOfSafetySetup(safetySetupToConfirm);
                performSaveOfInstallation();
            }

            @Override public void onCancelClicked() {
                Log.trace("declined");

                // Cancel clears verification and resets the controller with oldSetup, the setup
                // recorded at request time.
                setVerification(false);
                safetyLookupService.getCaretaker().resetControllerWithSafetySetup(oldSetup);
            }

            @Override public void onRejected() {
                Log.trace("rejected");
            }

            private void setVerification(boolean verification) {
                safetyLookupService.getSafetyComponent(VersionComponent.class).setVerified(verification);

            }
        };
    }

    /**
     * Shows a progress indication while the safety setup is being applied to the controller,
     * until the controller responds or the timeout expires.
     */
    class ProgressBarHandler extends SafetyChangeListener.Template {

        private Future applySafetyTask;
        /**
         * Daemon timer, so a pending timeout does not keep the JVM alive. It is replaced on each
         * start because a cancelled java.util.Timer cannot schedule again.
         */
        private Timer timer = new Timer(true);
        private final int timeOutInMilliSeconds;
        private final EventManager eventManager;
        /**
         * Starts as Subscription.NULL and holds the weak listener registration only while
         * monitoring.
         */
        private Subscription subscription = Subscription.NULL;

        /**
         * Makes start and stop each run once per monitoring period, even when the timeout and a
         * controller reply race.
         */
        private final AtomicBoolean isMonitoring = new AtomicBoolean();

        ProgressBarHandler(int timeOutInMilliSeconds, EventManager eventManager) {
            this.timeOutInMilliSeconds = timeOutInMilliSeconds;
            this.eventManager = eventManager;
            isMonitoring.set(false);
        }

        /**
         * Any controller reply, success or mismatch, ends the progress indication.
         */
        @Override
        public void safetyOnControllerUpdated(SafetySetup setup) {
            stopProgressMonitor();
        }

        @Override
        public void safetyMismatchWithController() {
            stopProgressMonitor();
        }

        /**
         * Monitors the changes in the Safety setup.
         * Will show a progress indication and start a timeout timer.
         */
        synchronized void startProgressMonitor() {

            //if no one else set the state to started, the next line will be done
            if (isMonitoring.compareAndSet(false, true)) {
                // Registers itself weakly as a SafetyChangeListener so the controller reply
                // reaches the two overrides above.
                subscription = eventManager.addWeakListener(this, SafetyChangeListener.class, this);
                applySafetyTask = taskMonitor.start(getApplySafetyText());
                startTimerOutTimerTask();
            }
        }

        private String getApplySafetyText() {
            return LanguagePack.getTextResource().applyingSafetySettingsToController();
        }

        /**
         * As both the timeOut and success/fail condition can close the progress bar, a guard makes this
         * method safe to call multiple times.
         */
        synchronized void stopProgressMonitor() {
            //Stop progress monitoring is only done, if someone else has not done it.
            if (isMonitoring.compareAndSet(true, false)) {
                Log.trace("Closing progressbar dialog");
                subscription.dispose();
                timer.cancel();
                taskMonitor.stop(applySafetyTask);
            }
        }

        void startTimerOutTimerTask() {
            // The old timer is cancelled and replaced before scheduling; e.g. with the 10000 ms
            // constant, stopProgressMonitor runs ten seconds after start unless a reply came
            // first.
            timer.cancel();
            timer = new Timer(true);
            timer.schedule(createTimerTask(), timeOutInMilliSeconds);
        }

        private TimerTask createTimerTask() {
            return new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread; stopProgressMonitor is synchronized and guarded,
                    // so it does nothing if a reply already stopped monitoring.
                    stopProgressMonitor();
                }
            };
        }
    }
}
