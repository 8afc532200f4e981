/*
 * Measures plane distances for the tool only, treating it as a point at the TCP. When the plane's
 * TCP offset extension holds an offset, it also measures a second point at the TCP moved to that
 * offset, and the smaller distance is returned. The elbow is never measured and is reported as
 * infinitely far.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.safety.boundaries.core.BoundaryPlane;

import javax.inject.Inject;

public class G3BoundaryPlaneDistanceStrategy implements BoundaryPlaneDistanceStrategy {
    @Inject
    G3BoundaryPlaneDistanceStrategy() {
    }

    @Override
    public Length getDistance(BoundaryPlane plane, BoundaryPlaneProximitySource source, Pose6d tcpPose, Pose6d tcpOffset) {
        switch (source) {
            case TOOL:
                Length distanceToPlaneFromCurrentTcp = calculateVisualizationDistance(plane, Vector3.fromVector3d(tcpPose.getPos()));
                // The infinite default lets Length.min return the TCP distance when the plane has
                // no extra offset.
                Length distanceToPlaneFromTcpHack = Length.INFINITE;
                
                Vector3 tcpHackPose = getTcpHackPose(
                    tcpPose,
                    tcpOffset,
                    plane.getExtension(BoundaryPlane.TCPHackExtension.class).getTcpOffset());
                
                if (tcpHackPose != null) {
                    distanceToPlaneFromTcpHack = calculateVisualizationDistance(plane, tcpHackPose);
                }                
                                
                return Length.min(distanceToPlaneFromCurrentTcp, distanceToPlaneFromTcpHack);
            case ELBOW:
                return Length.INFINITE;
            default:
                throw new IllegalArgumentException("Unknown plane proximity source: " + source);
        }
    }

    private Length calculateVisualizationDistance(BoundaryPlane plane, Vector3 point) {
        Length signedDistance = plane.getPlaneParameters().getSignedDistance(point);
        // Trigger planes count distance on either side, so the absolute value is used. Other
        // planes keep the sign, so a point past the plane is negative and is rated as violated.
        return plane.isTrigger() ? signedDistance.abs() : signedDistance;
    }

    /**
     * Returns null when no extra offset is set, and getDistance then skips the second point.
     */
    public Vector3 getTcpHackPose(Pose6d tcpPose, Pose6d tcpOffset, Pose6d tcpOffsetHack) {
        return tcpOffsetHack == null
               ? null
               : Vector3.fromVector3d(tcpPose.getPoseWithModifiedOffset(tcpOffset, tcpOffsetHack).getPos());
    }
}
