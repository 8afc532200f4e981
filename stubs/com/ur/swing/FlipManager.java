// Stand-in for the host program's FlipManager.
package com.ur.swing;

/** The host window's card switcher; the window that shows the cards implements it. */
public interface FlipManager {

    /** Remembers the card shown now, so it can be returned to, and shows the card of the given class. */
    void stackCurrentCardAndSwitchTo(Class<?> cardClass, Object... arguments);
}
