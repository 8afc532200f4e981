/*
 * Singleton source for CRC checks: emit pushes each given check to the inherited broadcaster that
 * CRC stream subscribers read.
 */
package com.ur.safety.monitor.model;

import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;

import javax.inject.Singleton;

@Singleton
@Source(CRCCheck.class)
public class CRCCheckModelSource extends ModelSource<CRCCheck> {

    public void emit(CRCCheck value) {
        broadcaster.next(value);
    }
}
