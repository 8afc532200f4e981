// Stand-in for the host program's RobotModeChangeService.
package com.ur.polyscope.controllerinterface;

import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.RobotMode;

/** Tells the registered RobotModeListeners when the robot mode reported by the controller link changes. */
public final class RobotModeChangeService {

    public interface RobotModeListener {
        void modeChanged(RobotMode oldValue, RobotMode newValue);
    }

    /** Until a controller answers, the robot is disconnected. */
    private static RobotMode currentMode = RobotMode.DISCONNECTED;

    private RobotModeChangeService() {
    }

    static synchronized void setRobotMode(final RobotMode newMode) {
        final RobotMode oldMode = currentMode;
        if (oldMode == newMode) {
            return;
        }
        currentMode = newMode;
        EventNotificationService.notify(RobotModeListener.class, new NotificationStrategy<RobotModeListener>() {
            @Override
            public void notify(RobotModeListener listener) {
                listener.modeChanged(oldMode, newMode);
            }
        });
    }
}
