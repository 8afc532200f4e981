/*
 * Computes the distance from one part of the robot to a boundary plane, given the TCP pose and the
 * TCP offset.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.safety.boundaries.core.BoundaryPlane;

public interface BoundaryPlaneDistanceStrategy {
    public Length getDistance(BoundaryPlane plane, BoundaryPlaneProximitySource source, Pose6d tcpPose, Pose6d tcpOffset);
}
