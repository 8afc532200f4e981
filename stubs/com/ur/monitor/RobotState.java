// Stand-in for the host program's RobotState.
package com.ur.monitor;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

/**
 * A snapshot of the robot's state. The host fills a new instance per controller update and calls
 * notifyAllSubscribers, which makes it the latest state and tells every RobotStateListener.
 * Until then the robot is disconnected.
 */
public class RobotState {
    private static volatile RobotState latest = new RobotState();

    public RobotMode robotMode = RobotMode.DISCONNECTED;
    public SafetyMode masterSafetyState = SafetyMode.NORMAL;
    public boolean reducedModeActive;
    public boolean hasReceivedPositionData;
    public JointPositionVector jointPosition = new JointPositionVector(new double[6]);
    /** The TCP pose in base coordinates. */
    public Pose6d tool = new Pose6d();
    /** The active TCP offset from the tool flange. */
    public Pose6d tcpOffset = new Pose6d();

    public static RobotState getLatestRobotState() {
        return latest;
    }

    /** The tool flange pose: the TCP pose without the TCP offset. */
    public Pose6d getOutputFlangePose() {
        return tool.getPoseWithModifiedOffset(tcpOffset, new Pose6d());
    }

    public void notifyAllSubscribers() {
        latest = this;
        EventNotificationService.notify(RobotStateListener.class, new NotificationStrategy<RobotStateListener>() {
            @Override
            public void notify(RobotStateListener listener) {
                listener.updateRobotState(RobotState.this);
            }
        });
    }
}
