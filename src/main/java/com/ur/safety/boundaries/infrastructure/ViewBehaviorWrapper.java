/*
 * Holds the current view behavior, which starts at NONE so the zoom runnable does nothing until it
 * is set. The camera-view feature is looked up from the global configuration on every call rather
 * than stored.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.polyscope.visualizer.camera.ViewBehaviorHolder;

import gui.configuration.Configuration;
import gui.geom.JoggableGeomFeature;

public class ViewBehaviorWrapper implements ViewBehaviorHolder {

    private ViewBehavior behavior = ViewBehavior.NONE;


    @Override
    public JoggableGeomFeature getJoggableGeomFeature() {
        return Configuration.getInstance().getInstallation().getFeatureContainer().getCameraView();
    }


    public ViewBehavior getViewBehavior() {
        return behavior;
    }


    public void setViewBehavior(ViewBehavior behavior) {

        this.behavior = behavior;
    }


}
