// Stand-in for the host program's RobotMessageProducer.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.errorcodes.ReportLevel;

/** Makes robot messages on the program's side and passes them to the subscribers. */
public class RobotMessageProducer {

    public RobotMessage generateAndNotify(String text) {
        return generateAndNotify(null, text);
    }

    public RobotMessage generateAndNotify(ReportLevel level, String text) {
        RobotMessage robotMessage = new RobotMessage();
        robotMessage.warningLevel = level;
        robotMessage.message = text;
        robotMessage.notifyAllSubscribers();
        return robotMessage;
    }
}
