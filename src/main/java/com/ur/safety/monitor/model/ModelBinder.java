/*
 * Tells the injection binder which providers supply the SafetyMasterboard and CRCCheck recipe
 * streams. It also adds SafeGuardStopRequirement as an extension of PlayProgramRequirement; load
 * does nothing.
 */
package com.ur.safety.monitor.model;

import com.google.inject.TypeLiteral;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.react.Recipe;
import com.ur.safety.monitor.SafeGuardStopRequirement;
import com.ur.view.program.PlayProgramRequirement;

public class ModelBinder implements ServicesBinder {
    public void load(Builder builder) {

    }

    public void bind(Binder binder) {
        binder.bindProvider(new TypeLiteral<Recipe<SafetyMasterboard>>() {
        }, SafetyMasterboardSource.class);
        binder.bindProvider(new TypeLiteral<Recipe<CRCCheck>>() {
        }, CRCCheckModelSource.class);
        // Adds the safeguard-stop check to the requirements registered for playing a program.
        binder.bindToExtensionPoint(PlayProgramRequirement.class, SafeGuardStopRequirement.class);
    }
}
