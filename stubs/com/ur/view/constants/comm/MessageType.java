// Stand-in for the host program's MessageType.
package com.ur.view.constants.comm;

/** Kinds of controller messages the module consumes. */
public enum MessageType {
    SAFETY_SETUP_BROADCAST_MESSAGE, SAFETY_COMPLIANCE_TOLERANCES_MESSAGE
}
