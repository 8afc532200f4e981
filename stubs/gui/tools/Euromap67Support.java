// Stand-in for the host program's Euromap67Support.
package gui.tools;

public final class Euromap67Support {
    private static volatile boolean enabled = false;

    private Euromap67Support() {
    }

    public static void enableEuromap67() {
        enabled = true;
    }

    public static void disableEuromap67() {
        enabled = false;
    }

    public static boolean isEuromap67Available() {
        return enabled;
    }
}
