// Stand-in for the host program's PolyscopeFaultType.
package com.ur.view.constants.runtime;

public enum PolyscopeFaultType {
    SAFETY_MISMATCH
}
