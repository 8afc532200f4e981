// Stand-in for the host program's MenuExtension.
package com.ur.swing.extensible;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;

/** Contributes a button to the host's header menu. */
public interface MenuExtension {

    MenuContribution create();

    /** The action of a header entry and the button the header shows for it. */
    class MenuContribution {

        private final Action action;
        private boolean middle;

        public MenuContribution(Action action) {
            this.action = action;
        }

        /** Marks the contribution to be placed in the middle of the header. */
        public static MenuContribution locateMiddle(MenuContribution contribution) {
            contribution.middle = true;
            return contribution;
        }

        public Action getAction() {
            return action;
        }

        public boolean isLocatedMiddle() {
            return middle;
        }

        public AbstractButton createButton(Action action) {
            return new JButton(action);
        }
    }
}
