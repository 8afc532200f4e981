// Stand-in for the host program's MaxForceProvider.
package gui.commandpanels;

/** The largest force (N) a force command may ask for. */
public interface MaxForceProvider {
    double getMaxAllowed();
}
