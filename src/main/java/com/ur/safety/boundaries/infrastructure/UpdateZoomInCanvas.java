/*
 * Applies one step of camera motion for each run, according to the view behavior currently held by
 * the wrapper. Zooming moves the view 0.05 along its first axis, panning left or right moves it
 * 0.05 along the second axis, and panning up or down moves it 0.025 along the third. Each run
 * reads the behavior afresh, so a change made through setViewBehavior takes effect on the next
 * run.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.util.logging.Log;

public class UpdateZoomInCanvas implements Runnable {

    private final ViewBehaviorWrapper wrapper;

    public UpdateZoomInCanvas(ViewBehaviorWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // If the behavior has been set to null, this switch throws NullPointerException.
        switch (wrapper.getViewBehavior()) {
            case NONE:
                //No action
                break;

            case ZOOMING_IN:
                // A negative first component zooms in and a positive one zooms out, as the next
                // case shows.
                wrapper.getJoggableGeomFeature().moveView(-0.05, 0, 0);
                break;

            case ZOOMING_OUT:
                wrapper.getJoggableGeomFeature().moveView(0.05, 0, 0);
                break;
            case PANNING_LEFT:
                wrapper.getJoggableGeomFeature().moveView(0, -0.05, 0);
                break;

            case PANNING_RIGHT:
                wrapper.getJoggableGeomFeature().moveView(0, 0.05, 0);
                break;

            case PANNING_UP:
                wrapper.getJoggableGeomFeature().moveView(0, 0, 0.025);
                break;

            case PANNING_DOWN:
                wrapper.getJoggableGeomFeature().moveView(0, 0, -0.025);
                break;

            // Any behavior without a case here is logged rather than thrown, so the caller keeps
            // running.
            default:
                Log.warning("Value of viewBehavior = " + wrapper.getViewBehavior() + " not supported");
                break;
        }

    }


}
