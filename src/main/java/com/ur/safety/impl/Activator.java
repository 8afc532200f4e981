/*
 * Registers two ServicesBinder services, a ServiceBinderImpl and a ModelBinder, with the OSGi
 * framework when the bundle starts, and unregisters both when it stops; the two registration
 * fields carry the handles from start to stop.
 */
package com.ur.safety.impl;

import com.ur.injection.ServicesBinder;
import com.ur.safety.ServiceBinderImpl;
import com.ur.safety.monitor.model.ModelBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The bundle activator class.
 */
public class Activator implements BundleActivator {
    private ServiceRegistration registration;
    private ServiceRegistration modelRegistration;

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        // Both services are registered under the ServicesBinder name, so consumers see two binders.
        registration = bundleContext.registerService(ServicesBinder.class.getName(), new ServiceBinderImpl(), null);
        modelRegistration = bundleContext.registerService(ServicesBinder.class.getName(), new ModelBinder(), null);
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        // Both handles are assigned only in start, so stop relies on start having completed.
        registration.unregister();
        modelRegistration.unregister();
    }
}
