/*
 * Dashboard action matched on "safety send mismatch" that has ControllerSocketSender send a
 * SAFETY_MISMATCH fault and replies with a fixed confirmation, ignoring the rest of the input.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.view.constants.runtime.PolyscopeFaultType;
import com.ur.view.hmc.ControllerSocketSender;

import javax.inject.Inject;

/**
 * Sends a Safety Mismatch fault.
 */
public class DebugSafetyAction extends DashBoardAction.Base {

    @Inject
    public DebugSafetyAction(String equalsInput) {
        super("safety send mismatch");
    }

    @Override
    public String execute(String input) {
        ControllerSocketSender.sendPolyScopeFault(PolyscopeFaultType.SAFETY_MISMATCH);
        return "Safety Mismatch sent";
    }
}
