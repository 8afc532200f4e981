// Stand-in for the host program's MasterboardModelSource.
package com.ur.polyscope.controllerinterface;

import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;
import com.ur.monitor.model.Masterboard;
import com.ur.view.constants.dev.SafetyMode;

import javax.inject.Singleton;

/** The @Source(Masterboard.class) recipe, fed by the controller link. */
@Singleton
@Source(Masterboard.class)
public class MasterboardModelSource extends ModelSource<Masterboard> {

    void emit(long timestamp, SafetyMode masterSafetyState) {
        broadcaster.next(new Masterboard(timestamp, masterSafetyState));
    }
}
