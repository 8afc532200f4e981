/*
 * Tracks the active safety operational mode, tells OperationalModeListener subscribers when it
 * changes, and sends mode change requests to the controller as text commands. Safety setup
 * callbacks decide whether tracking is on. Applying a setup resets the mode to NONE and pauses
 * tracking. Confirming a setup that has a three-position enabling input assigned turns tracking on
 * and sets AUTOMATIC or MANUAL from the assigned inputs. While tracking is on, reports from the
 * injected broadcaster update the mode, and a robot mode listener turns tracking off when the
 * controller is lost. activeOperationalMode, doMonitoring and monitorSubscriptions are the state
 * these paths share.
 */
package com.ur.safety.threepositionenablement;

import com.ur.lang.EqualsUtil;
import com.ur.lang.react.Broadcaster;
import com.ur.lang.react.Consumer;
import com.ur.polyscope.controllerinterface.RobotModeChangeService;
import com.ur.polyscope.controllerinterface.SendToController;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafetyOperationalModeServiceImpl extends SafetyChangeListener.Template
        implements SafetyOperationalModeService {
    private final EventManager eventManager;
    private final SafetySettingsLookupService safetyLookup;
    private final SendToController sendToController;
    private final DisableIndicatorWhenDisconnectedFromController robotModeMonitor;

    /**
     * Starts as NONE and stays there until a confirmed setup has a three-position enabling input
     * assigned.
     */
    private SafetyOperationalMode activeOperationalMode = SafetyOperationalMode.NONE;
    /**
     * Gates broadcaster reports; it is written only in adjustMonitoring and
     * safetyRequestedToBeApplied.
     */
    private boolean doMonitoring = false;
    /**
     * Non-null exactly while the robot mode listener is registered; adjustMonitoring uses it to
     * register only once and to know when to tear down.
     */
    private Subscription monitorSubscriptions = null;

    @Inject
    public SafetyOperationalModeServiceImpl(EventManager eventManager, SafetySettingsLookupService safetyLookup,
            SendToController sendToController, @SafetyOperationalMode.Qualifier Broadcaster safetyOperationModeObserver) {
        this.eventManager = eventManager;
        this.safetyLookup = safetyLookup;
        this.sendToController = sendToController;

        safetyOperationModeObserver
                .subscribe(new OperationalModeChangeMonitor());

        robotModeMonitor = new DisableIndicatorWhenDisconnectedFromController();
    }

    /**
     * Both this and isIODriven need a three-position enabling input; they differ only in whether
     * an operational mode input is assigned, so with no three-position input both return false.
     */
    @Override
    public boolean isUIDriven() {
        SafetySetup safetySetup = safetyLookup.getSafetySetup();
        return isThreePositionEnablingInputAssigned(safetySetup) && !isOperationalModeInputAssigned(safetySetup);
    }

    @Override
    public boolean isIODriven() {
        SafetySetup safetySetup = safetyLookup.getSafetySetup();
        return isThreePositionEnablingInputAssigned(safetySetup) && isOperationalModeInputAssigned(safetySetup);
    }

    @Override
    public void safetyOnControllerConfirmed(SafetySetup setup) {
        adjustMonitoring(setup);
    }

    /**
     * Runs before the controller confirms a setup: it pauses tracking and fires a change to NONE,
     * and tracking stays off until safetyOnControllerConfirmed calls adjustMonitoring.
     */
    @Override
    public void safetyRequestedToBeApplied(SafetySetup setup) {
        doMonitoring = false;
        setActiveOperationalMode(SafetyOperationalMode.NONE);
    }

    /**
     * With a three-position input assigned, the mode starts as AUTOMATIC if an operational mode
     * input is also assigned, and as MANUAL otherwise; later broadcaster reports can change it.
     * Without a three-position input, teardown runs only while the robot mode listener is
     * registered. A second such call therefore does nothing, and doMonitoring keeps its value.
     */
    private void adjustMonitoring(SafetySetup safetySetup) {
        if (isThreePositionEnablingInputAssigned(safetySetup)) {
            doMonitoring = true;

            if (monitorSubscriptions == null) {
                monitorSubscriptions = eventManager.addWeakListener(this,
                        RobotModeChangeService.RobotModeListener.class, robotModeMonitor);
            }

            if (isOperationalModeInputAssigned(safetySetup)) {
                setActiveOperationalMode(SafetyOperationalMode.AUTOMATIC);
            } else {
                setActiveOperationalMode(SafetyOperationalMode.MANUAL);
            }
        } else if (monitorSubscriptions != null) {
            doMonitoring = false;
            monitorSubscriptions.dispose();
            monitorSubscriptions = null;
            setActiveOperationalMode(SafetyOperationalMode.NONE);
        }
    }

    /**
     * Fires listeners even when the mode is unchanged, as when adjustMonitoring sets the same mode
     * again; only broadcaster reports are checked for equality first.
     */
    private synchronized void setActiveOperationalMode(SafetyOperationalMode mode) {
        SafetyOperationalMode oldOperationalMode = activeOperationalMode;
        activeOperationalMode = mode;
        notifyOperationalModeChange(oldOperationalMode, activeOperationalMode);
    }

    private void notifyOperationalModeChange(final SafetyOperationalMode oldOperationalMode,
            final SafetyOperationalMode newOperationalMode) {
        eventManager.fireEvent(OperationalModeListener.class, new NotificationStrategy<OperationalModeListener>() {
            @Override
            public void notify(OperationalModeListener listener) {
                listener.modeChanged(oldOperationalMode, newOperationalMode);
            }
        });
    }

    /**
     * A null setup counts as no input assigned, which is how the disconnect path forces teardown.
     */
    private boolean isThreePositionEnablingInputAssigned(SafetySetup safetySetup) {
        return (safetySetup != null) && !safetySetup.getComponent(SafetyIOConfiguration.class)
                .getThreePositionEnablingInputs().isUnassigned();
    }

    private boolean isOperationalModeInputAssigned(SafetySetup safetySetup) {
        return (safetySetup != null)
                && !safetySetup.getComponent(SafetyIOConfiguration.class).getOperationalModeInputs().isUnassigned();
    }

    @Override
    public SafetyOperationalMode getSafetyOperationalMode() {
        return activeOperationalMode;
    }

    /**
     * NONE reaches default and sends nothing.
     */
    @Override
    public void setSafetyOperationalMode(SafetyOperationalMode operationalMode) {
        switch (operationalMode) {
        case MANUAL:
            sendSetOperationalMode(SafetyOperationalMode.MANUAL);
            break;

        case AUTOMATIC:
            sendSetOperationalMode(SafetyOperationalMode.AUTOMATIC);
            break;

        default:
            // Do nothing!
        }
    }

    /**
     * Example: AUTOMATIC builds the command "set operational mode running" and MANUAL builds "set
     * operational mode programming"; any other mode returns before anything is sent.
     */
    public void sendSetOperationalMode(SafetyOperationalMode mode) {
        // Only automatic and manual modes can be sent to the controller
        if (!EqualsUtil.equalsOneOf(mode, SafetyOperationalMode.AUTOMATIC, SafetyOperationalMode.MANUAL)) {
            return;
        }

        String command = "set operational mode ";
        if (mode == SafetyOperationalMode.AUTOMATIC) {
            command += "running";
        } else {
            command += "programming";
        }
        sendToController.send(command);
    }

    private class OperationalModeChangeMonitor implements Consumer<SafetyOperationalMode> {
        @Override
        public void accept(SafetyOperationalMode modeChanged) {
            // Reports arriving while doMonitoring is false are dropped, not queued; reports equal to
            // the active mode are dropped, so listeners only fire on real changes.
            if (doMonitoring && modeChanged != activeOperationalMode) {
                setActiveOperationalMode(modeChanged);
            }
        }
    }

    /**
     * NO_CONTROLLER or DISCONNECTED passes a null setup to adjustMonitoring, which unregisters
     * this listener, stops tracking and fires NONE; other robot modes are ignored.
     */
    private final class DisableIndicatorWhenDisconnectedFromController
            implements RobotModeChangeService.RobotModeListener {
        public void modeChanged(RobotMode oldValue, RobotMode newValue) {
            if (EqualsUtil.equalsOneOf(newValue, RobotMode.NO_CONTROLLER, RobotMode.DISCONNECTED)) {
                adjustMonitoring(null);
            }
        }

    }
}
