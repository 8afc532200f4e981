package com.ur.safety.initializerobot;

import com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter;
import com.ur.swing.FlipManager;
import com.ur.view.hmc.ControllerSocketSender;

import gui.main.RecoveryMovePanel;

/**
 * Lets the user take the robot out of protective stop or jump to the
 * recovery move panel
 *
 */
public class G3ProtectiveStopAndRecoveryInitRobotPresenter implements InitializeRobotPresenter {

	/**
	 * Stays null until setFlipManager is called; jumping to recovery before that throws
	 * NullPointerException.
	 */
	private FlipManager flipManager;

	public void setFlipManager(FlipManager flipManager) {
		this.flipManager = flipManager;
	}

	/**
	 * Any action other than the two handled here is ignored without effect.
	 */
	public void doAction(UserAction userAction) {
		if (userAction == UserAction.ACTION_UNLOCK_PROTECTIVE_STOP) {
			ControllerSocketSender.sendUnlockProtectiveStop();
		}
		if (userAction == UserAction.ACTION_JUMP_TO_RECOVERY_TAB) {
			// The current card is stacked rather than replaced, so the user can return from the
			// recovery move panel.
			flipManager.stackCurrentCardAndSwitchTo(RecoveryMovePanel.class);
	    }
	}

}
