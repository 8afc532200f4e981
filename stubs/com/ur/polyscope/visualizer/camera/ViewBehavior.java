// Stand-in for the host program's ViewBehavior.
package com.ur.polyscope.visualizer.camera;

/** How the camera of a 3D view is moving. */
public enum ViewBehavior {
    NONE,
    ZOOMING_IN,
    ZOOMING_OUT,
    PANNING_LEFT,
    PANNING_RIGHT,
    PANNING_UP,
    PANNING_DOWN
}
