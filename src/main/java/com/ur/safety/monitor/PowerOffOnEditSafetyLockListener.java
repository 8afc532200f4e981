/*
 * While the safety settings are unlocked for editing, robot mode change messages are vetoed and a
 * running robot is powered off; locking again lifts the veto. The listener registers itself with
 * the injected safety lock in its constructor, so both callbacks come from that lock.
 */
package com.ur.safety.monitor;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.safety.security.SafetyLock;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import javax.inject.Inject;

public class PowerOffOnEditSafetyLockListener implements SafetyLock.SafetyLockListener {

    @Inject
    private PowerOffOnEditSafetyLockListener(SafetyLock safetyLock) {
        safetyLock.addSafetyLockListener(this);
    }

    @Override
    public void doUnlock() {
        EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
            @Override
            public void notify(VetoListener listener) {
                // The veto is keyed by this class, matching the cancelVeto sent in doLock.
                listener.veto(PowerOffOnEditSafetyLockListener.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
            }
        });
        // The mode is decided from the latest robot state at unlock time only.
        RobotState rs = RobotState.getLatestRobotState();
        switch(rs.robotMode){

            // For these modes the power-off request is skipped; any other mode sends it to the
            // controller.
            case NO_CONTROLLER:
            case DISCONNECTED:
            case CONFIRM_SAFETY:
            case BOOTING:
            case POWER_OFF:
                //Nothing to be done
                break;

            default:
                ControllerSocket.sendPowerOffRobot();
        }

    }

    @Override
    public void doLock() {
        EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
            @Override
            public void notify(VetoListener listener) {
                listener.cancelVeto(PowerOffOnEditSafetyLockListener.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
            }
        });

    }
}
