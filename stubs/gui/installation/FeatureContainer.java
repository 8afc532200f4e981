// Stand-in for the host program's FeatureContainer.
package gui.installation;

import com.ur.monitor.model.Pose6d;

import gui.geom.JoggableGeomFeature;

/** The installation's own frames; here the camera of the 3D views, which the user can zoom and pan. */
public class FeatureContainer {

    private final JoggableGeomFeature cameraView = new JoggableGeomFeature("Camera", new Pose6d());

    public JoggableGeomFeature getCameraView() {
        return cameraView;
    }
}
