/*
 * Pushes each ThreePositionDevice given to emit onto the inherited broadcaster.
 */
package com.ur.safety.monitor.model;

import com.ur.monitor.ModelSource;

public class ThreePositionDeviceSource extends ModelSource<ThreePositionDevice> {

    public void emit(ThreePositionDevice value) {
        broadcaster.next(value);
    }

}
