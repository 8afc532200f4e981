/*
 * Read-only dashboard action that answers "get elbow radius" with the current elbow radius as a
 * bare decimal string.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.math.Length;
import com.ur.safety.ElbowPosition;

import javax.inject.Inject;
import javax.inject.Provider;

@ReadOnlyDashboardAction
public class ElbowRadiusAction extends DashBoardAction.Base {
    private static final String MESSAGE = "get elbow radius";

    private Provider<ElbowPosition> elbowPositionProvider;


    @Inject
    public ElbowRadiusAction(Provider<ElbowPosition> elbowPositionProvider) {
        super(MESSAGE);
        this.elbowPositionProvider = elbowPositionProvider;
    }

    @Override
    public String execute(String input) {
        // A new ElbowPosition is taken from the provider on each request, and its radius is
        // converted to SI length units before Double.toString, so the reply has no unit text.
        return Double.toString(elbowPositionProvider.get().getRadius().getIn(Length.Unit.SI));
    }
}
