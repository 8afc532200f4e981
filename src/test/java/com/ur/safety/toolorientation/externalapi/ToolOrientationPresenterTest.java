/*
 * Checks the G5 tool orientation card panel on the Swing event thread. Its safety mode combo box
 * is enabled after unlocking safety and choosing a geometric feature, and disabled again once a
 * new installation is set. A received tool orientation tolerance appears in a number field's unit
 * to one decimal. start sets a fresh installation before building the panel. find and units walk
 * the component tree depth first, find matching by component name and units collecting NumberField
 * units.
 */
package com.ur.safety.toolorientation.externalapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.FakeController;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.toolorientation.framework.ToolOrientationCardPanel;
import com.ur.swing.number.NumberField;
import com.ur.util.event.EventManager;

import gui.configuration.RobotInstallationSite;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolOrientationPresenterTest {

    private static Builder builder;
    private static RobotInstallationSite site;
    private static ToolOrientationCardPanel panel;

    @BeforeClass
    public static void start() throws Exception {
        builder = FakeController.startProgram("G5");
        site = builder.get(RobotInstallationSite.class);
        site.setInstallation(site.createInstallation());
        // Built inside invokeAndWait so the Swing objects are created on the event thread; panel
        // is static and shared by both tests.
        SwingUtilities.invokeAndWait(() -> panel = builder.get(ToolOrientationCardPanel.class));
    }

    @Test
    public void enablementFollowsTheReloadedSetup() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            builder.get(SafetyLock.class).unlockSafety();
            JComboBox<?> features = (JComboBox<?>) find(panel, G5BoundariesPanel.FEATURES_COMBO_BOX);
            // Steps through the feature list until a GeomFeature is selected; if none exists, the
            // index runs past the end and setSelectedIndex throws IllegalArgumentException.
            for (int i = 0; !(features.getSelectedItem() instanceof GeomFeature); i++) {
                features.setSelectedIndex(i);
            }
            Component mode = find(panel, G5BoundariesPanel.SAFETY_MODES_COMBO_BOX);
            assertTrue(mode.isEnabled());
            site.setInstallation(site.createInstallation());
            assertFalse(mode.isEnabled());
        });
    }

    @Test
    public void deviationUnitShowsTheToleranceToOneDecimal() throws Exception {
        final SafetyComplianceTolerances tolerances = new SafetyComplianceTolerances();
        // 2.5 degrees converted to radians; the unit text is expected to hold -2.5 followed by a
        // space.
        tolerances.setToolOrientationTolerance(Math.toRadians(2.5));
        SwingUtilities.invokeAndWait(() -> {
            builder.get(EventManager.class).fireEvent(SafetyChangeListener.class, each -> each.safetyTolerancesReceived(tolerances));
            assertTrue(units(panel).contains("-2.5 "));
        });
    }

    private static String units(Component root) {
        // Each NumberField adds its unit and a | separator, and children follow their parent, so
        // the result is one string to search.
        String result = root instanceof NumberField ? ((NumberField) root).getUnit() + "|" : "";
        if (root instanceof Container) {
            for (Component each : ((Container) root).getComponents()) {
                result += units(each);
            }
        }
        return result;
    }

    private static Component find(Component root, String name) {
        // Comparing from the name side handles components with no name. The first match in
        // depth-first order wins, and null means none was found.
        if (name.equals(root.getName())) {
            return root;
        }
        if (root instanceof Container) {
            for (Component each : ((Container) root).getComponents()) {
                Component found = find(each, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
