/*
 * Turns the masterboard stream into a stream of SafetyMasterboard snapshots that keep only the
 * timestamp and master safety state. It subscribes in the constructor and forwards each mapped
 * value to the inherited broadcaster, which get hands out directly.
 */
package com.ur.safety.monitor.model;

import com.ur.lang.react.Consumer;
import com.ur.lang.react.Function;
import com.ur.lang.react.Recipe;
import com.ur.monitor.ModelSource;
import com.ur.monitor.Source;
import com.ur.monitor.model.Masterboard;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
@Source(SafetyMasterboard.class)
public class SafetyMasterboardSource extends ModelSource<SafetyMasterboard> {

    @Inject
    private SafetyMasterboardSource(@Source(Masterboard.class) Recipe<Masterboard> masterBoardRecipe) {
        // The subscription starts when the singleton is built, so values arrive only from then on.
        masterBoardRecipe
                .map(new Function<Masterboard, SafetyMasterboard>() {
                    @Override
                    public SafetyMasterboard call(Masterboard o) {
                        return new SafetyMasterboard(o.getTimestamp(), o.getMasterSafetyState());
                    }
                })
                .subscribe(new Consumer<SafetyMasterboard>() {
                    @Override
                    public void accept(SafetyMasterboard o) {
                        broadcaster.next(o);
                    }
                });
    }

    @Override
    public Recipe<SafetyMasterboard> get() {
        // Subscribers receive the broadcaster itself, which carries each snapshot forwarded above.
        return broadcaster;
    }
}
