// Stand-in for the host program's InitializeRobotPresenter.
package com.ur.polyscope.initializerobot.internal;

import com.ur.swing.FlipManager;

/** Handles actions the user takes on the initialize-robot screen. */
public interface InitializeRobotPresenter {

    enum UserAction {
        ACTION_UNLOCK_PROTECTIVE_STOP, ACTION_JUMP_TO_RECOVERY_TAB
    }

    void setFlipManager(FlipManager flipManager);

    void doAction(UserAction userAction);
}
