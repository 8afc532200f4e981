// Stand-in for the host program's OperationalMode.
package com.ur.polyscope.security;

public enum OperationalMode {
    MANUAL, AUTOMATIC
}
