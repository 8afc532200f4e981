/*
 * Routes each safety mode message from the controller to a facade that tells the user how to get
 * back to an operational mode. Messages of any other type are ignored. Protective stops and
 * error-like modes go to separate facade methods, while normal, reduced and safeguard stop need no
 * message.
 */
package com.ur.safety.monitor;

import com.ur.domain.Settings;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.view.constants.comm.RobotMessageType;

import javax.inject.Inject;

/** Upon a safety mode message from the controller, depending on the mode
 *  the user is notified of what to do to come back to a operational safety mode
 */
public class InformOnSafetyMessageSent implements RobotMessageListener {

    private final SafetyStopMessageListenerFacade userRequestSafetyMode;

    @Inject
    public InformOnSafetyMessageSent(SafetyStopMessageListenerFacade userRequest) {
        this.userRequestSafetyMode = userRequest;
    }
    
    @Override
    public void handleRobotMessage(RobotMessage robotMessage) {
        if (robotMessage.type == RobotMessageType.SAFETY_MODE) {
            switch (robotMessage.safetyMode) {
                case REDUCED:
                case NORMAL:                // Fall through
                case SAFEGUARD_STOP:
                    // No action
                    break;
                case PROTECTIVE_STOP:
                    userRequestSafetyMode.informUserOfProtectiveStop(robotMessage);
                    break;
                case SYSTEM_EMERGENCY_STOP:
                case ROBOT_EMERGENCY_STOP:
                case FAULT:
                case VIOLATION:
                // Recovery and joint-id validation are treated like faults, so the user gets the
                // error-state notice.
                case RECOVERY:
                case VALIDATE_JOINT_ID:
                    userRequestSafetyMode.informUserOfErrorState(robotMessage);
                    break;

                // A mode not listed above fails loudly only in development mode; otherwise it is
                // silently ignored.
                default:
                    if(Settings.isRunningInDevelopmentMode()){
                        throw new IllegalStateException("Unexpected safety mode given " + robotMessage.safetyMode.name());
                    }

            }
        }
    }

    /**
     * Supplied by injection; its implementations decide how each kind of notice is shown.
     */
    public interface SafetyStopMessageListenerFacade {

        void informUserOfErrorState(RobotMessage robotMessage);

        void informUserOfProtectiveStop(RobotMessage robotMessage);
    }
}
