/*
 * Fixed-size menu label that shows the active safety checksum and opens the active safety limits
 * view when clicked while a real checksum is shown. Safety-change and robot-mode listeners are
 * registered before the first display. They call calculateChecksum with either the controller's
 * setup or null. Null renders the red question-mark placeholder and disables the click action
 * through isDisplayingChecksum. On entering CONFIRM_SAFETY, a background thread asks the
 * controller for its safety setup and reports a fault if every attempt fails.
 */
package com.ur.safety.checksum;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageProducer;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.RobotModeChangeService;
import com.ur.safety.SafetyActionFactory;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.controllerinterface.SafetyRequestFromController;
import com.ur.util.Optional;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;
import com.ur.util.swing.HTML;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.errorcodes.ReportLevel;
import com.ur.view.help.HelpLoader;

import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

@Singleton
public class SafetyChecksumMenuContribution extends JLabel {

    private static final Dimension CHECKSUM_LABEL_SIZE = new Dimension(60, 30);

    private final SafetySettingsLookupService safetyLookup;
    private final SafetyRequestFromController safetyRequestFromController;

    /**
     * True only while the label shows a checksum from a non-null setup. It gates the click action
     * and the refresh in modeChanged.
     */
    private boolean isDisplayingChecksum = false;

    @Inject
    public SafetyChecksumMenuContribution(SafetySettingsLookupService safetyLookup,
            final SafetyActionFactory actionFactory, SafetyRequestFromController safetyRequestFromController) {

        this.safetyRequestFromController = safetyRequestFromController;

        EventNotificationService.register(this, SafetyChangeListener.class, new UpdateChecksumWhenControllerUpdated());

        EventNotificationService.register(this, RobotModeChangeService.RobotModeListener.class,
            new ResetChecksumWhenDisconnectedFromController());

        this.safetyLookup = safetyLookup;
        Optional<SafetySetup> controllerSafetySetup = safetyLookup.getControllerSafetySetup();
        if (controllerSafetySetup.isPresent()) {
            calculateChecksum(controllerSafetySetup.get());
        }
        else {
            calculateChecksum(null);
        }

        initHelpIds();

        // Created once. The mouse handler calls it with a null event, and clicks are ignored while
        // the placeholder is shown.
        final Action action = actionFactory.createShowActiveSafetyLimitsAction(this);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isDisplayingChecksum) {
                    action.actionPerformed(null);
                }
            }
        });

    }

    protected void initHelpIds() {
        HelpLoader.assignHelpId(this, "gui:safety_checksum");
    }

    private void calculateChecksum(SafetySetup setup) {
        String beautifiedCheckSum = ChecksumGenerator.generateCheckSumHTML(setup);
        this.setText(createCheckSumLabelText(beautifiedCheckSum));
        this.setPreferredSize(CHECKSUM_LABEL_SIZE);
        this.setMinimumSize(CHECKSUM_LABEL_SIZE);
        this.setMaximumSize(CHECKSUM_LABEL_SIZE);
        this.setHorizontalAlignment(SwingConstants.CENTER);

        // Set after the text so the flag always matches what is displayed: a null setup means the
        // placeholder.
        isDisplayingChecksum = setup == null ? false : true;
    }

    private String createCheckSumLabelText(String checkSum) {
        // The HTML from ChecksumGenerator is wrapped in bold and made one size step larger.
        return HTML.html(HTML.fontBold(HTML.fontSize("+1", checkSum)));
    }

    private final class UpdateChecksumWhenControllerUpdated extends SafetyChangeListener.Template {

        @Override
        public void safetyOnControllerConfirmed(SafetySetup setup) {
            calculateChecksum(setup);
        }

        @Override
        public void safetyRequestedToBeApplied(SafetySetup safetySetupBeingApplied) {
            // The checksum being shown is replaced by the placeholder until
            // safetyOnControllerConfirmed supplies the new setup.
            calculateChecksum(null);
        }

    }

    private final class ResetChecksumWhenDisconnectedFromController implements RobotModeChangeService.RobotModeListener {

        @Override
        public void modeChanged(RobotMode oldValue, final RobotMode newValue) {
            // Losing the controller clears the display, whatever was shown before.
            if (EqualsUtil.equalsOneOf(newValue, RobotMode.NO_CONTROLLER, RobotMode.DISCONNECTED)) {
                calculateChecksum(null);
            }
            else if (RobotMode.CONFIRM_SAFETY.getId() == newValue.getId()) {
                // The retries run on their own thread, so the 500 ms pauses do not block the
                // thread delivering the mode change.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean done = false;
                        // Up to 10 attempts with a 500 ms pause after each failure, about 5
                        // seconds of waiting in total. Success does not update the label here;
                        // that happens through the other listener paths.
                        for (int i = 0; i < 10; i++) {
                            if (safetyRequestFromController.requestSafetySetup()) {
                                done = true;
                                break;
                            }
                            Waiting.pause(500, TimeUnit.MILLISECONDS);
                        }

                        // Rechecks the latest robot state. If the controller went away during the
                        // retries, clearing the label takes priority over reporting the failure.
                        if (EqualsUtil.equalsOneOf(RobotState.getLatestRobotState().robotMode, RobotMode.NO_CONTROLLER,
                            RobotMode.DISCONNECTED)) {
                            calculateChecksum(null);
                        }
                        else if (!done) {
                            // The failure is reported as a FAULT robot message and as an error
                            // dialog, with title, explanation and suggestion from the language
                            // pack.
                            RobotMessage rm = new RobotMessageProducer().generateAndNotify(ReportLevel.FAULT, LanguagePack
                                .getTextResource().safetySetupFailedExplanation());
                            rm.warningLevel = ReportLevel.FAULT;

                            rm.notifyAllSubscribers();
                            URDialogCreator.showErrorDialog(LanguagePack.getTextResource().safetySetupFailedTitle(),
                                LanguagePack.getTextResource().safetySetupFailedExplanation(),
                                LanguagePack.getTextResource().safetySetupFailedSuggestion());

                        }

                    }
                }).start();
            }
            else if (!isDisplayingChecksum && RobotMode.CONFIRM_SAFETY.getId() < newValue.getId()) {
                // Reached for modes past CONFIRM_SAFETY only while the placeholder is showing, so
                // a checksum already on screen is not recomputed on later mode changes.
                Optional<SafetySetup> controllerSafetySetup = safetyLookup.getControllerSafetySetup();
                if (controllerSafetySetup.isPresent()) {
                    calculateChecksum(controllerSafetySetup.get());
                }
                else {
                    calculateChecksum(null);
                }
            }

        }

    }

}
