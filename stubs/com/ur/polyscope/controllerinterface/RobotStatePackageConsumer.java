// Stand-in for the host program's RobotStatePackageConsumer.
package com.ur.polyscope.controllerinterface;

import com.ur.monitor.RobotState;
import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.DataInput;
import java.io.IOException;

public interface RobotStatePackageConsumer {
    void initialize(RobotState robotStateToEditHere);

    RobotStatePackageType getPackageType();

    /** Reads one robot state package of getPackageType(); returns the number of bytes read. */
    int consume(DataInput stream, int messageLength) throws IOException;
}
