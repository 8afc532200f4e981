// Stand-in for the host program's ActionDefinition.
package com.ur.swing;

import javax.swing.Action;

/** An action whose "Function" value tells the host how to present it. */
public interface ActionDefinition extends Action {

    enum Function {
        SECONDARY,
        INLINE_ACTION,
        APPLICATION_HEADER
    }
}
