// Stand-in for the host program's RobotMessagePreprocessor.
package com.ur.log.logentry.robotmessage;

public interface RobotMessagePreprocessor {
    void handleRobotMessage(RobotMessage robotMessage);
}
