// Stand-in for the host program's ViewBehaviorHolder.
package com.ur.polyscope.visualizer.camera;

import gui.geom.JoggableGeomFeature;

/** Gives a 3D view's zoom controls the camera they move. */
public interface ViewBehaviorHolder {

    JoggableGeomFeature getJoggableGeomFeature();
}
