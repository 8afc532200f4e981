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

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        // Both services are registered under the ServicesBinder name, so consumers see two
        // binders; only the registration made here is kept in the field.
        registration = bundleContext.registerService(ServicesBinder.class.getName(), new ServiceBinderImpl(), null);
        registration = bundleContext.registerService(ServicesBinder.class.getName(), new ModelBinder(), null);
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        // Only the registration stored last is unregistered here.
        registration.unregister();
    }
}
