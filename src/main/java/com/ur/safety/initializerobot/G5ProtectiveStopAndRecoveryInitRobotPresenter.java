package com.ur.safety.initializerobot;

import com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter;
import com.ur.polyscope.move.MoveTab;
import com.ur.swing.FlipManager;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.ControllerSocketSender;

/**
 * If robot is unpaused show a "Protective Stop" popup which lets user take
 * robot out of protective stop or jump to recovery tab
 * 
 * 
 */
public class G5ProtectiveStopAndRecoveryInitRobotPresenter implements InitializeRobotPresenter {

	/**
	 * Stays null until setFlipManager is called; jumping to recovery before that throws
	 * NullPointerException.
	 */
	private FlipManager flipManager;

	public void setFlipManager(FlipManager flipManager) {
		this.flipManager = flipManager;
	}

	/**
	 * Only unlock and jump-to-recovery are acted on; any other action does nothing.
	 */
	public void doAction(UserAction userAction) {
		if (userAction == UserAction.ACTION_UNLOCK_PROTECTIVE_STOP) {
			ControllerSocketSender.sendUnlockProtectiveStop();
		}
		if (userAction == UserAction.ACTION_JUMP_TO_RECOVERY_TAB) {
			// The move tab is opened in recovery safety mode, and the current card is stacked so
			// it can be returned to.
			flipManager.stackCurrentCardAndSwitchTo(MoveTab.class, SafetyMode.RECOVERY);
	    }
	}

}
