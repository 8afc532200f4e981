// Stand-in for the host program's DashBoardAction.
package com.ur.dashboardserver;

/** A command of the dashboard server. */
public interface DashBoardAction {

    boolean canHandleMessage(String input);

    /** Runs the command; the returned text is the one-line reply. */
    String execute(String input);

    /** An action for exactly one command text. */
    abstract class Base implements DashBoardAction {
        private final String command;

        protected Base(String command) {
            this.command = command;
        }

        @Override
        public boolean canHandleMessage(String input) {
            return command.equals(input);
        }
    }
}
