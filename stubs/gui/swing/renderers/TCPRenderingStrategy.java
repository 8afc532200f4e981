// Stand-in for the host program's TCPRenderingStrategy.
package gui.swing.renderers;

import com.ur.resources.ImageResource;
import com.ur.swing.IconAndLabelProvider;

import gui.installation.RobotInstallationLookupService;

import javax.swing.Icon;

/** Labels the entries of a TCP list. */
public class TCPRenderingStrategy implements IconAndLabelProvider<Object> {
    private final boolean showIcons;

    public TCPRenderingStrategy(RobotInstallationLookupService lookupService, boolean showIcons) {
        this.showIcons = showIcons;
    }

    @Override
    public Icon getIcon(Object value) {
        return showIcons && value != null ? ImageResource.blank() : null;
    }

    @Override
    public String getText(Object value) {
        return value == null ? "" : value.toString();
    }
}
