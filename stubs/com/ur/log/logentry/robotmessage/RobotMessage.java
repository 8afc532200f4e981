// Stand-in for the host program's RobotMessage.
package com.ur.log.logentry.robotmessage;

import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.errorcodes.ReportLevel;

public class RobotMessage {
    public RobotMessageType type;
    public ReportLevel warningLevel;
    public ErrorCode errorCode;
    public int errorArgument;
    public SafetyMode safetyMode;
    public Object extraData;
    public String message = "";

    /** Passes the message to the registered preprocessors, then to the registered listeners. */
    public void notifyAllSubscribers() {
        final RobotMessage robotMessage = this;
        EventNotificationService.notify(RobotMessagePreprocessor.class, new NotificationStrategy<RobotMessagePreprocessor>() {
            @Override
            public void notify(RobotMessagePreprocessor preprocessor) {
                preprocessor.handleRobotMessage(robotMessage);
            }
        });
        EventNotificationService.notify(RobotMessageListener.class, new NotificationStrategy<RobotMessageListener>() {
            @Override
            public void notify(RobotMessageListener listener) {
                listener.handleRobotMessage(robotMessage);
            }
        });
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(type));
        if (errorCode != null) {
            text.append(" ").append(errorCode).append(" (").append(errorArgument).append(")");
        }
        if (safetyMode != null) {
            text.append(" ").append(safetyMode);
        }
        return text.append(": ").append(message).toString();
    }
}
