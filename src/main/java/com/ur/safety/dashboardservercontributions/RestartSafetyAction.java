/*
 * Dashboard action that answers the "restart safety" command by calling
 * ControllerSocketSender.sendRestartSCB and replying "Restarting safety".
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ScriptActionDefinitionParser;
import com.ur.view.hmc.ControllerSocketSender;

public final class RestartSafetyAction implements DashBoardAction {

    /**
     * Matching is delegated to a single parser that all instances share.
     */
    private static final ScriptActionDefinitionParser RESTART_SAFETY = new ScriptActionDefinitionParser("restart safety");

    @Override
    public boolean canHandleMessage(String input) {
        return RESTART_SAFETY.isMatch(input);
    }

    @Override
    public String execute(String input) {
        ControllerSocketSender.sendRestartSCB();
        return "Restarting safety";
    }
}
