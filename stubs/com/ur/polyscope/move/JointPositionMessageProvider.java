// Stand-in for the host program's JointPositionMessageProvider.
package com.ur.polyscope.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;

/** A warning for a target position in the Move tab, or "" when there is none. */
public interface JointPositionMessageProvider {
    String getWarningMessage(JointPositionVector jointPositions, Pose6d toolPose);
}
