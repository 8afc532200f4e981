/*
 * Lists the robot parts whose distance to a boundary plane is measured.
 */
package com.ur.safety.boundaries.externalapi;

public enum BoundaryPlaneProximitySource {
    TOOL,
    ELBOW
}
