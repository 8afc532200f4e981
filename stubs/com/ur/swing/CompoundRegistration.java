// Stand-in for the host program's CompoundRegistration.
package com.ur.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompoundRegistration implements BindingRegistration {

    private final List<BindingRegistration> registrations = new ArrayList<>();

    public CompoundRegistration(BindingRegistration... registrations) {
        this.registrations.addAll(Arrays.asList(registrations));
    }

    public void add(BindingRegistration registration) {
        registrations.add(registration);
    }

    /** Removes every held registration and forgets them, so the instance can be filled again. */
    @Override
    public void removeRegistration() {
        for (BindingRegistration each : registrations) {
            if (each != null) {
                each.removeRegistration();
            }
        }
        registrations.clear();
    }
}
