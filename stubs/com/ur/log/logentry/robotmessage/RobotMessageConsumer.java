// Stand-in for the host program's RobotMessageConsumer.
package com.ur.log.logentry.robotmessage;

import java.io.DataInput;
import java.io.IOException;

public interface RobotMessageConsumer {
    /** True when the consumed message is to be passed on to the preprocessors and listeners. */
    boolean sendNotification();

    /** Reads the message's payload into the given message; returns the number of bytes read. */
    int consume(DataInput stream, int messageLength, RobotMessage robotMessage) throws IOException;
}
