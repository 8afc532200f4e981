/*
 * Move-tab strategy for the RECOVERY safety mode. onEnter hides the target positions, shows the
 * tooltip and the OK/Cancel panel with the pair set to (false, true), and subscribes an inner
 * robot-state listener. onExit hides the tooltip and disposes that subscription, so the two calls
 * are meant to come in pairs. The listener reacts only to changes in the master safety state and
 * sets the OK/Cancel pair to match.
 */
package com.ur.safety.recovery;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.move.JointPaintStrategy;
import com.ur.polyscope.move.MoveTabPanel;
import com.ur.polyscope.move.MoveTabPointStrategy;
import com.ur.polyscope.visualizer.J3DComponent;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.SafetyMode;

import javax.inject.Inject;

public class RecoveryMoveTabStrategy implements MoveTabPointStrategy {

    private final RecoverTooltip tooltip;
    private final EventManager eventManager;
    /**
     * Holds the registration from the latest onEnter. It starts as Subscription.NULL rather than
     * null, so onExit does not dereference a null field when it runs before any onEnter.
     */
    private Subscription subscription = Subscription.NULL;

    @Inject
    public RecoveryMoveTabStrategy(RecoverTooltip tooltip, EventManager eventManager) {
        this.tooltip = tooltip;
        this.eventManager = eventManager;
    }


    @Override
    public boolean useStrategy(Object currentMode) {
        return currentMode == SafetyMode.RECOVERY;
    }

    @Override
    public void setPosition(Object currentMode, RobotState state) {
        // Any position update hides the tooltip, so the tooltip stays visible only until the first
        // setPosition call after onEnter.
        tooltip.setVisible(false);
    }

    @Override
    public void onEnter(Object currentMode, JointPaintStrategy paintJointsStrategy, MoveTabPanel moveTabPanel) {
        paintJointsStrategy.hideTargetPositions();
        tooltip.setVisible(true);
        moveTabPanel.showOkCancelPanel();
        moveTabPanel.setOKCancelEnabled(false, true);
        // A fresh listener is registered on every entry, keyed by this strategy; onExit removes it.
        subscription = eventManager.addWeakListener(RecoveryMoveTabStrategy.this, RobotStateListener.class, new RecoveryModeListener(moveTabPanel));
    }

    @Override
    public void onExit() {
        tooltip.setVisible(false);
        subscription.dispose();
    }

    @Override
    public JointPositionVector getShadowJPV(Object currentMode) {
        return null;
    }

    @Override
    public boolean hasVisualComponent() {
        return true;
    }

    @Override
    public J3DComponent getComponent() {
        return tooltip;
    }

    private class RecoveryModeListener implements RobotStateListener{
        private final MoveTabPanel moveTabPanel;
        /**
         * Remembers the last state handled, so repeated identical states cause no button updates.
         */
        SafetyMode currentState = null;

        public RecoveryModeListener(MoveTabPanel moveTabPanel) {
            this.moveTabPanel = moveTabPanel;
        }

        @Override
        public void updateRobotState(RobotState robotState) {
            // The listener acts only on a change, and currentState starts null, so the first
            // update always reaches the switch. For example, the states RECOVERY, RECOVERY, NORMAL
            // give (false, true), then nothing, then (true, false). Any other mode leaves the
            // buttons untouched but is still recorded.
            if(robotState.masterSafetyState != currentState){
                switch(robotState.masterSafetyState){
                    case REDUCED:
                    case NORMAL:
                        moveTabPanel.setOKCancelEnabled(true, false);
                        break;
                    case RECOVERY:
                        moveTabPanel.setOKCancelEnabled(false, true);
                }

                currentState = robotState.masterSafetyState;
            }

        }
    }
}
