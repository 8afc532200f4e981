// Stand-in for the host program's MessageConsumer.
package com.ur.polyscope.controllerinterface;

import com.ur.monitor.RobotState;
import com.ur.view.constants.comm.MessageType;

import java.io.DataInput;
import java.io.IOException;

public interface MessageConsumer {
    void initialize(RobotState robotStateToEditHere);

    MessageType getPackageType();

    /** Reads one message of getPackageType(); returns the number of bytes read. */
    int consume(DataInput stream, int messageLength) throws IOException;
}
