/*
 * Read-only dashboard action for any input that starts with "robotstate " in any case. It sends
 * the latest robot state to its subscribers again and can first overwrite that state's master
 * safety state.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.lang.StringUtils;
import com.ur.monitor.RobotState;
import com.ur.view.constants.dev.SafetyMode;

@ReadOnlyDashboardAction
public class FireSafetyModeInRobotStateAction implements DashBoardAction {

    private static final String SAFETY_MESSAGE = "safety";

    @Override
    public boolean canHandleMessage(String input) {
        return StringUtils.startsWithAnyIgnoreCase(input, "robotstate ");
    }

    @Override
    public String execute(String input) {
       String[] message = input.split(" ");
       RobotState robotState = RobotState.getLatestRobotState();
       // For example, "robotstate safety protective_stop" splits into three words. The third word
       // is upper-cased and passed to SafetyMode.valueOf, which throws for an unknown name. Any
       // other input form only notifies.
       if (message.length > 2 && message[1].equalsIgnoreCase(SAFETY_MESSAGE)) {
           SafetyMode mode = SafetyMode.valueOf(message[2].toUpperCase());
           robotState.masterSafetyState = mode;
       }
        robotState.notifyAllSubscribers();
        return "fired RobotMessage";
    }

}
