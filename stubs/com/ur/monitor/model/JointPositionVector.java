// Stand-in for the host program's JointPositionVector.
package com.ur.monitor.model;

/** Joint angles in radians, indexed by joint number. */
public final class JointPositionVector {
    private final double[] angles;

    public JointPositionVector(double[] angles) {
        this.angles = angles.clone();
    }

    public double getJoint(JointType joint) {
        return angles[joint.getJointNumber()];
    }
}
