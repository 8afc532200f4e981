// Stand-in for the host program's JointPositionRangeProvider.
package com.ur.polyscope.move;

import com.ur.monitor.model.JointType;

/** The joint position ranges the Move tab lets the user jog in (radians). */
public interface JointPositionRangeProvider {

    boolean withPositionLimits(JointType joint);

    double getMaximumCombinedPosition(JointType joint);

    double getMinimumCombinedPosition(JointType joint);

    double getMaximumPosition(JointType joint, boolean reducedMode);

    double getMinimumPosition(JointType joint, boolean reducedMode);

    boolean isJointInsideRange(JointType joint, double value);

    boolean hasRestrictions();

    boolean isRestricted(JointType joint, boolean reducedMode);
}
