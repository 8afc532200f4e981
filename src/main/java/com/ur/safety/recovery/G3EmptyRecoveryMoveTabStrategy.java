/*
 * Move-tab strategy for the RECOVERY safety mode that does nothing on enter, on exit or on
 * position updates. It supplies no shadow joint vector and no visual component.
 */
package com.ur.safety.recovery;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.JointPaintStrategy;
import com.ur.polyscope.move.MoveTabPanel;
import com.ur.polyscope.move.MoveTabPointStrategy;
import com.ur.polyscope.visualizer.J3DComponent;
import com.ur.view.constants.dev.SafetyMode;

public class G3EmptyRecoveryMoveTabStrategy implements MoveTabPointStrategy {

    /**
     * The check compares by identity, so only the SafetyMode.RECOVERY constant itself selects this
     * strategy; any other object, including null, does not.
     */
    @Override
    public boolean useStrategy(Object currentMode) {
        return currentMode == SafetyMode.RECOVERY;
    }

    @Override
    public void setPosition(Object currentMode, RobotState state) {

    }

    @Override
    public void onEnter(Object currentMode, JointPaintStrategy paintJointsStrategy, MoveTabPanel moveTabPanel) {

    }

    @Override
    public void onExit() {

    }

    @Override
    public JointPositionVector getShadowJPV(Object currentMode) {
        return null;
    }

    @Override
    public boolean hasVisualComponent() {
        return false;
    }

    @Override
    public J3DComponent getComponent() {
        return null;
    }
}
