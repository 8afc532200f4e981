// Stand-in for the host program's ShutdownManager.
package gui.main;

/** The real program restarts itself; the stand-in opens its main window afresh. */
public final class ShutdownManager {

    private ShutdownManager() {
    }

    public static void restartGui() {
        MainWindow.reopen();
    }
}
