// Stand-in for the host program's IClassWithGetClassCardMethod.
package gui.flippable;

import com.ur.swing.CardPanel;

/** A tree node that names the card shown when it is selected. */
public interface IClassWithGetClassCardMethod {
    Class<? extends CardPanel> getCardClass();
}
