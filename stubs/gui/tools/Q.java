// Stand-in for the host program's Q.
package gui.tools;

import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;

import java.util.Arrays;

/** One Revolution per joint, indexed by joint number. */
public class Q {
    private final Revolution[] joints;

    /** All joints at zero. */
    public Q() {
        joints = new Revolution[JointType.values().length];
        Arrays.fill(joints, new Revolution(0, 0.0));
    }

    /** From total angles in radians. */
    public Q(double[] totalAngles) {
        joints = new Revolution[totalAngles.length];
        for (int i = 0; i < totalAngles.length; i++) {
            joints[i] = new Revolution(totalAngles[i]);
        }
    }

    public Revolution getJoint(JointType joint) {
        return joints[joint.getJointNumber()];
    }

    public void setJoint(JointType joint, Revolution value) {
        joints[joint.getJointNumber()] = value;
    }

    /** The offset angles; a new array. */
    public double[] getAngles() {
        double[] result = new double[joints.length];
        for (int i = 0; i < joints.length; i++) {
            result[i] = joints[i].getOffsetAngle();
        }
        return result;
    }

    /** The whole revolutions; a new array, so editing it leaves this Q unchanged. */
    public int[] getRevolutions() {
        int[] result = new int[joints.length];
        for (int i = 0; i < joints.length; i++) {
            result[i] = joints[i].getRevolutions();
        }
        return result;
    }

    public double[] getTotalAngles() {
        double[] result = new double[joints.length];
        for (int i = 0; i < joints.length; i++) {
            result[i] = joints[i].getTotalAngle();
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Q && Arrays.equals(joints, ((Q) obj).joints);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(joints);
    }
}
