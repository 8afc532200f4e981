// Stand-in for the host program's SafetyOperationalModeIndicator.
package com.ur.polyscope.viewfacade.swing;

import javax.swing.JComponent;

/** Supplies the header's operational mode indicator. */
public interface SafetyOperationalModeIndicator {
    JComponent createIndicator();
}
