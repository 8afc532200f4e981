// Stand-in for the host program's LookupServiceFacade.
package gui.installation.services;

import com.ur.injection.Builder;

/** Static access to the program's services, for code that is not built by the injector. */
public final class LookupServiceFacade {

    private static volatile Builder builder;

    private LookupServiceFacade() {
    }

    /** The host calls this once the injector is built. */
    public static void setBuilder(Builder servicesBuilder) {
        builder = servicesBuilder;
    }

    public static <T> T get(Class<T> type) {
        Builder current = builder;
        if (current == null) {
            throw new IllegalStateException("Services not started: LookupServiceFacade.setBuilder was not called");
        }
        return current.get(type);
    }
}
