// Stand-in for the host program's CardPanel.
package com.ur.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A card of the host window. The window calls enter when the card is shown and exit when it is
 * left, and asks isExitVetoed before leaving it.
 */
public class CardPanel extends JPanel {

    /** Asked before the card is left; true keeps the user on the card. */
    public interface Veto {
        boolean isVetoed();
    }

    private final List<Veto> vetoes = new ArrayList<>();

    public void enter(Object argument) {
    }

    public Object exit() {
        return null;
    }

    public void addVeto(Veto veto) {
        vetoes.add(veto);
    }

    /** Asks the vetoes in the order added; the first one that vetoes stops the leave. */
    public boolean isExitVetoed() {
        for (Veto each : vetoes) {
            if (each.isVetoed()) {
                return true;
            }
        }
        return false;
    }
}
