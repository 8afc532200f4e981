// Stand-in for the host program's ZoomRenderer.
package com.ur.polyscope.visualizer.camera;

import com.ur.polyscope.visualizer.RobotCanvas3D;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** Zoom control of a 3D view: each mouse-wheel notch on the canvas moves the holder's camera one step. */
public class ZoomRenderer implements MouseWheelListener {
    private static final double ZOOM_STEP = 0.05;

    private final ViewBehaviorHolder holder;

    public ZoomRenderer(RobotCanvas3D canvas, ViewBehaviorHolder holder) {
        this.holder = holder;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        holder.getJoggableGeomFeature().moveView(ZOOM_STEP * e.getWheelRotation(), 0, 0);
    }
}
