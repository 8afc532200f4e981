/*
 * Starts the program for G3 and then for G5, asks the Guice injector for an instance of each
 * binding except two types that need controller data first, and collects each RuntimeException as
 * a failure line so that one run reports every broken binding. It then checks that two
 * ServicesBinder services are registered and that none remain once the bundle is stopped.
 */
package com.ur.safety.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.inject.Binding;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.safety.ElbowPosition;
import com.ur.safety.threepositionenablement.SafetyOperationalMode;

import gui.main.URGUI;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The host starts the bundle and applies its binders; every bound class can be got, load runs,
 * and stopping the bundle unregisters both binders.
 */
public class StartPluginTest {

    @Test
    public void g3InjectorGivesEveryBoundClassAndStopUnregistersBothBinders() throws Exception {
        startGetEverythingAndStop("G3");
    }

    @Test
    public void g5InjectorGivesEveryBoundClassAndStopUnregistersBothBinders() throws Exception {
        startGetEverythingAndStop("G5");
    }

    private static void startGetEverythingAndStop(String generation) throws Exception {
        System.setProperty("safety.generation", generation);
        System.setProperty("safety.configDir", Files.createTempDirectory("safety-conf").toString());
        System.setProperty("safety.dialogs", "ok");
        // Each run sets its generation and a fresh config directory before bindServices builds the
        // injector.
        Builder builder = URGUI.bindServices(null);

        Injector injector = builder.get(Injector.class);
        List<String> failures = new ArrayList<String>();
        for (Binding<?> each : injector.getAllBindings().values()) {
            Key<?> key = each.getKey();
            // The latest elbow position and operational mode exist only once the controller has sent one.
            if (key.getTypeLiteral().getRawType() == ElbowPosition.class || key.getTypeLiteral().getRawType() == SafetyOperationalMode.class) {
                continue;
            }
            try {
                injector.getInstance(key);
            } catch (RuntimeException e) {
                failures.add(key + ": " + e.getMessage());
            }
        }
        // Comparing with an empty list prints the failing keys and messages when any binding
        // fails.
        assertEquals(generation + " bindings that fail", new ArrayList<String>(), failures);
        assertEquals(2, URGUI.getBundleContext().getServiceReferences(ServicesBinder.class.getName(), null).length);

        URGUI.stopBundle();
        // Once the bundle is stopped, the lookup must give null, not an empty array.
        assertNull(URGUI.getBundleContext().getServiceReferences(ServicesBinder.class.getName(), null));
    }
}
