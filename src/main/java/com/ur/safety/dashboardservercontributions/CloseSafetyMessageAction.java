/*
 * Dashboard action that closes the safety-mode dialog when it receives "close safety popup". The
 * close runs on the Swing event dispatch thread through invokeAndWait, so execute waits for it and
 * can report success or failure in its reply.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.util.logging.Log;

import gui.tools.URDialogCreator;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

public class CloseSafetyMessageAction extends DashBoardAction.Base {

    @Inject
    private CloseSafetyMessageAction() {
        super("close safety popup");
    }

    @Override
    public String execute(final String input) {
        Runnable doWorkRunnable = new Runnable() {
            public void run() {
                URDialogCreator.closeSafetyModeDialog();
            }
        };

        // use these methods to execute the Runnable on the EDT.
        try {
            SwingUtilities.invokeAndWait(doWorkRunnable);
            return "closing safety popup";
        }
        catch (Exception e) {
            // If the wait is interrupted or the closing code throws, the exception is logged and
            // the failure text below is returned.
            Log.error("Failure while closing safety pop-up", e);
        }
        return "Failure occurred while trying to close safety popup";
    }
}
