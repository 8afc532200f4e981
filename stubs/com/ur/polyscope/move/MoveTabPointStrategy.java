// Stand-in for the host program's MoveTabPointStrategy.
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.visualizer.J3DComponent;

/** Changes how the Move tab behaves in a given mode (the argument the tab was entered with). */
public interface MoveTabPointStrategy {

    boolean useStrategy(Object currentMode);

    void setPosition(Object currentMode, RobotState state);

    void onEnter(Object currentMode, JointPaintStrategy paintJointsStrategy, MoveTabPanel moveTabPanel);

    void onExit();

    JointPositionVector getShadowJPV(Object currentMode);

    boolean hasVisualComponent();

    J3DComponent getComponent();
}
