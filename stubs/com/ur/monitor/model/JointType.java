// Stand-in for the host program's JointType.
package com.ur.monitor.model;

/** The six joints, base first; the joint number is the index in the controller's arrays. */
public enum JointType {
    BASE, SHOULDER, ELBOW, WRIST1, WRIST2, WRIST3;

    public int getJointNumber() {
        return ordinal();
    }

    public static JointType fromJointNumber(int jointNumber) {
        return values()[jointNumber];
    }
}
