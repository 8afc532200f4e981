// Stand-in for the host program's RobotModeModelSource.
package com.ur.polyscope.controllerinterface;

import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;
import com.ur.monitor.model.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import javax.inject.Singleton;

/** The @Source(RobotMode.class) recipe, fed by the controller link. */
@Singleton
@Source(RobotMode.class)
public class RobotModeModelSource extends ModelSource<RobotMode> {

    void emit(com.ur.view.constants.dev.RobotMode robotMode, SafetyMode safetyMode) {
        broadcaster.next(new RobotMode(robotMode, safetyMode));
    }
}
