/*
 * Read-only dashboard action that answers "safetymode" with the safety mode taken from a
 * RobotMode.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.monitor.model.RobotMode;

import javax.inject.Inject;
import javax.inject.Provider;

@ReadOnlyDashboardAction
public class SafetyModeAction extends DashBoardAction.Base {

    private final Provider<RobotMode> latestRobotMode;

    @Inject
    public SafetyModeAction(@Source(RobotMode.class) Recipe<RobotMode> recipe) {
        super("safetymode");
        // The provider is kept and asked on every execute, so the mode is read at each request,
        // not fixed when the action is injected.
        this.latestRobotMode = recipe.lastProvider();
    }

    @Override
    public String execute(String input) {
        return "Safetymode: " + latestRobotMode.get().getSafetyMode();
    }
}
