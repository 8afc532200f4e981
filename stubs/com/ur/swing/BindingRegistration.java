// Stand-in for the host program's BindingRegistration.
package com.ur.swing;

public interface BindingRegistration {

    BindingRegistration NULL_REGISTRATION = new BindingRegistration() {
        @Override
        public void removeRegistration() {
        }
    };

    /** Removes the listeners the binding added. */
    void removeRegistration();
}
