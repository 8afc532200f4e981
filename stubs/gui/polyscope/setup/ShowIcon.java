// Stand-in for the host program's ShowIcon.
package gui.polyscope.setup;

import java.awt.Component;

import javax.swing.Icon;

/** Shows a status icon for a child component in its parent (for example on the child's tab). */
public interface ShowIcon {
    void show(Icon icon, Component forChildComponent);

    void clearIcon(Component forChildComponent);
}
