// Stand-in for the host program's HelpLoader.
package com.ur.view.help;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

/** Remembers the help id of each component. */
public final class HelpLoader {
    private static final Map<Component, String> HELP_IDS = new WeakHashMap<>();

    private HelpLoader() {
    }

    public static synchronized void assignHelpId(Component component, String helpId) {
        HELP_IDS.put(component, helpId);
    }

    /** Moves the help id from the old component to the new one (both may be the same). */
    public static synchronized void updatePairInHelpMap(Component oldComponent, Component newComponent, String helpId) {
        HELP_IDS.remove(oldComponent);
        HELP_IDS.put(newComponent, helpId);
    }
}
