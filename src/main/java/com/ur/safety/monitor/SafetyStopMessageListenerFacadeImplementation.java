/*
 * Shows safety-stop messages to the user, either as a position-verification card or as a popup
 * dialog, and holds back error-state messages while a safety setup is being applied. The
 * constructor registers the instance as a SafetyChangeListener, so safetyRequestedToBeApplied and
 * safetyOnControllerConfirmed set and clear a flag. informUserOfErrorState reads that flag and,
 * while it is set, hands the message to a one-shot listener that shows it once the controller
 * confirms. Popups are opened from a new named thread, and the card switch is queued through
 * SwingUtil.invokeLater.
 */
package com.ur.safety.monitor;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.swing.SwingUtil;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;

import gui.controllerinterface.RobotPositionVerificationPanel;
import gui.main.MainPanel;
import gui.tools.URDialogCreator;

import javax.inject.Inject;

/**
 * Allows for displaying appropriate messages to the user when the robot enters
 * a safety stop (e.g. protective, emergency, etc.)
 */
public final class SafetyStopMessageListenerFacadeImplementation extends SafetyChangeListener.Template implements InformOnSafetyMessageSent.SafetyStopMessageListenerFacade {

    private final MainPanel mainPanel;
    private final RobotPositionVerificationPanel positionVerificationPanel;
    private final RobotInitializationService initializationRobotDialog;
    private final EventManager eventManager;
    /**
     * True from safetyRequestedToBeApplied until safetyOnControllerConfirmed, and decides whether
     * error-state messages are deferred.
     */
    private boolean isSafetyBeingApplied = false;

    @Inject
    public SafetyStopMessageListenerFacadeImplementation(
            final MainPanel mainPanel,
            final RobotPositionVerificationPanel positionVerificationPanel,
            final RobotInitializationService initializationRobotDialog,
            final EventManager eventManager) {
        this.mainPanel = mainPanel;
        this.positionVerificationPanel = positionVerificationPanel;
        this.initializationRobotDialog = initializationRobotDialog;
        this.eventManager = eventManager;
        // This registration is what drives isSafetyBeingApplied; without it the flag stays false
        // and error messages are never deferred.
        this.eventManager.addStrongListener(SafetyChangeListener.class, this);
    }

    @Override
    public void informUserOfErrorState(final RobotMessage message) {
        if (isSafetyBeingApplied) {
            // The new object registers itself with the event manager, so no field needs to hold
            // it; each deferred message gets its own listener, and all of them show on the next
            // confirmation.
            new ShowRobotMessageAfterConfirmedSafetyConfirmed(message);
        } else {
            showRobotMessage(message);
        }
    }

    @Override
    public void informUserOfProtectiveStop(final RobotMessage message) {
        // Only these two error codes go to the position-verification card; every other protective
        // stop gets the generic safety dialog.
        if ((message.errorCode == ErrorCode.ROBOT_RESTARTED_AFTER_JOINT_POSITION_DISAGREEMENT)
                || (message.errorCode == ErrorCode.ROBOT_MOVED_WHILE_UNPOWERED)) {
            SwingUtil.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The text is set before the card switch so the panel already holds this
                    // message when it becomes visible.
                    positionVerificationPanel.setProtectiveStopText(message);
                    mainPanel.stackCurrentCardAndSwitchTo(RobotPositionVerificationPanel.class);
                }
            });
        } else {
            showRobotMessage(message);
        }
    }

    @Override
    public void safetyRequestedToBeApplied(SafetySetup safety) {
        isSafetyBeingApplied = true;
    }

    @Override
    public void safetyOnControllerConfirmed(SafetySetup safety) {
        isSafetyBeingApplied = false;
    }

    private void showRobotMessage(final RobotMessage message) {
        // A new thread is started for each message, so the caller returns without waiting for the
        // dialog.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                URDialogCreator.popupSafetyModeDialog(message, initializationRobotDialog);
            }
        }, "Invoke-SafetyViolation-Dialog");
        thread.start();
    }

    /**
     * One-shot listener that keeps a message until the controller confirms the safety setup.
     */
    private class ShowRobotMessageAfterConfirmedSafetyConfirmed extends SafetyChangeListener.Template {

        private final Subscription subscription;
        private final RobotMessage robotMessage;

        ShowRobotMessageAfterConfirmedSafetyConfirmed(final RobotMessage message) {
            robotMessage = message;
            subscription = eventManager.addStrongListener(SafetyChangeListener.class, this);
        }

        @Override
        public void safetyOnControllerConfirmed(SafetySetup safety) {
            showRobotMessage(robotMessage);
            // Disposing after the first confirmation means the message is shown once, not again on
            // later confirmations.
            subscription.dispose();
        }
    }
}
