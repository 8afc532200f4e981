// Stand-in for the host program's Activatable.
package gui.tools.dialogs;

public interface Activatable {
    void activate();

    void deactivate();
}
