// Stand-in for the host program's OperationalModeSource.
package com.ur.polyscope.security;

/** Where the operational mode is chosen: in the safety screen, or by the safety inputs. */
public enum OperationalModeSource {
    SAFETY_UI, SAFETY_IO
}
