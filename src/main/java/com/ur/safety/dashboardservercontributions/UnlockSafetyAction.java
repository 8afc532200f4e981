/*
 * Dashboard action for "unlock protective stop" that first closes the protective-stop dialog and
 * then sends the unlock command to the controller.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.ControllerSocketSender;

import gui.tools.URDialogCreator;

public class UnlockSafetyAction extends DashBoardAction.Base {

    public UnlockSafetyAction() {
        super("unlock protective stop");
    }

    @Override
    public String execute(String input) {
        URDialogCreator.closeSafetyModeDialog(SafetyMode.PROTECTIVE_STOP);
        ControllerSocketSender.sendUnlockProtectiveStop();
        return "Protective stop releasing";
    }
}
