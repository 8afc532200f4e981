/*
 * Drives the G5 safety screens through their Swing components in an open main window. It checks
 * that edits are refused while the screens are locked and reach the safety setup once the password
 * unlocks them. It also checks that locking again writes them to the configuration file. start
 * sets the system properties, binds the services and opens the window once for the class. The test
 * does all widget work on the event dispatch thread and reads the written file only after that
 * block returns. Components are found by name with a depth-first search scoped to the window or to
 * a single tab.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;
import com.ur.safety.generallimits.infrastructure.G5RobotLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.security.SafetyPasswordPanel;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.swing.number.NumberField;

import gui.configuration.RobotInstallationSite;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import gui.main.MainWindow;
import gui.main.URGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The G5 safety screens, edited while unlocked, applied on lock. */
public class G5SafetyScreensTest {

    /**
     * Temporary directory handed to the program as safety.configDir; the test later reads
     * safety.conf from it to see what locking applied.
     */
    private static File configDir;
    private static Builder builder;
    private static JFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        configDir = Files.createTempDirectory("g5screens").toFile();
        // The properties are set before bindServices so they are already present when the services
        // are bound and the window is opened.
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.password", "pw");
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", configDir.getPath());
        builder = URGUI.bindServices(null);
        RobotInstallationSite site = builder.get(RobotInstallationSite.class);
        // An installation has to be in place before the window opens, and the assertion fails the
        // whole class if setInstallation reports false.
        assertTrue(site.setInstallation(site.createInstallation()));
        frame = MainWindow.open(builder, true);
    }

    @Test
    public void editsReachTheSetupOnlyWhileUnlockedAndLockAppliesThem() throws Exception {
        // Swing components are touched only on the event dispatch thread; invokeAndWait blocks
        // until the lambda ends and rethrows any failed assertion wrapped in an
        // InvocationTargetException, which fails the test through the throws clause.
        SwingUtilities.invokeAndWait(() -> {
            SafetySettingsLookupService lookup = builder.get(SafetySettingsLookupService.class);
            JTabbedPane tabs = find(frame, "safetyTabs.MainWindow", JTabbedPane.class);
            JSlider presets = find(tabs.getComponentAt(0), GeneralLimitsPanel.LIMITS_MODE_SELECTOR, JSlider.class);
            // A disabled preset slider is how the locked state shows before the password is
            // entered.
            assertFalse(presets.isEnabled());

            find(frame, SafetyPasswordPanel.PASSWORD_FIELD, JPasswordField.class).setText("pw");
            find(frame, SafetyPasswordPanel.UNLOCK, AbstractButton.class).doClick();
            assertTrue(presets.isEnabled());

            // Robot limits: a preset, then a custom power limit
            presets.setValue(0);
            // Slider position 0 is expected to select the most restricted preset, so the limits
            // component should report MOST_RESTRICTED_MODE straight away.
            SafetyLimitsComponent limits = lookup.getSafetyComponent(SafetyLimitsComponent.class);
            assertEquals(GeneralLimitsMode.MOST_RESTRICTED_MODE, GeneralLimitsMode.getMode(limits));
            find(tabs.getComponentAt(0), G5RobotLimitsPanel.CUSTOM_SETTINGS_RADIO_BUTTON, AbstractButton.class).doClick();
            NumberField power = find(tabs.getComponentAt(0), GeneralLimitsPanel.POWER_NORMAL_MODE, NumberField.class);
            double preset = limits.getNormalLimits().getMaxPower();
            power.setText("5000"); // out of range: shown as an error, not committed
            power.postActionEvent();
            // A delta of 0 demands the exact preset value, so any partial commit of the rejected
            // 5000 would fail here.
            assertEquals(preset, limits.getNormalLimits().getMaxPower(), 0);
            // 123 is accepted and turns the mode into CUSTOMIZED_MODE; it is also the value later
            // expected in safety.conf, written as "123.0".
            power.setText("123");
            power.postActionEvent();
            assertEquals(GeneralLimitsMode.CUSTOMIZED_MODE, GeneralLimitsMode.getMode(limits));

            // Planes: add one, copy it from a feature, make it a normal-mode plane
            tabs.setSelectedIndex(2);
            // The assertions below read plane 0, so clicking the last row is expected to create
            // the first boundary plane.
            clickLastRow(find(tabs.getComponentAt(2), G5BoundariesPanel.SAFETY_PLANES_LIST, JList.class));
            // The chosen feature is returned so its id can be matched against the plane's source
            // feature id.
            GeomFeature base = selectFirstFeature(find(tabs.getComponentAt(2), G5BoundariesPanel.FEATURES_COMBO_BOX, JComboBox.class));
            find(tabs.getComponentAt(2), G5BoundariesPanel.SAFETY_MODES_COMBO_BOX, JComboBox.class).setSelectedItem(SafetyLimitMode.NORMAL);
            SafetyBoundaries boundaries = lookup.getSafetyComponent(SafetyBoundaries.class);
            assertEquals(base.getId(), boundaries.getBoundaryPlane(0).getSourceFeatureId());
            assertEquals(SafetyLimitMode.NORMAL, boundaries.getBoundaryPlane(0).getSafetyMode());

            // Tool position: a second tool sphere
            tabs.setSelectedIndex(3);
            // The count is expected to go from one sphere to two, so the setup starts with a
            // single tool sphere.
            clickLastRow(find(tabs.getComponentAt(3), "workpieceList.WorkpiecePanel", JList.class));
            assertEquals(2, lookup.getSafetyComponent(WorkpieceConfiguration.class).getNumberOfToolSpheres());

            // Tool direction: copied from a feature
            tabs.setSelectedIndex(4);
            // Tab 4 reuses the FEATURES_COMBO_BOX name, so the search is scoped to that tab's
            // component and cannot return the combo on tab 2.
            GeomFeature direction = selectFirstFeature(find(tabs.getComponentAt(4), G5BoundariesPanel.FEATURES_COMBO_BOX, JComboBox.class));
            assertEquals(direction.getId(), boundaries.getToolOrientationLimit().getSourceFeatureId());

            // Locking both disables the screens again and applies the edits; the disabled slider
            // confirms the first part.
            find(frame, SafetyPasswordPanel.LOCK, AbstractButton.class).doClick();
            assertFalse(presets.isEnabled());
        });
        // The file is read off the dispatch thread, only after invokeAndWait has returned and the
        // lock click has completed.
        String applied = new String(Files.readAllBytes(new File(configDir, "safety.conf").toPath()));
        assertTrue(applied, applied.contains("123.0"));
    }

    /**
     * Walks the items in order and selects the first one that is a GeomFeature, skipping any other
     * entries; an empty combo or one without features fails with an AssertionError.
     */
    private static GeomFeature selectFirstFeature(JComboBox<?> combo) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i) instanceof GeomFeature) {
                combo.setSelectedIndex(i);
                return (GeomFeature) combo.getItemAt(i);
            }
        }
        throw new AssertionError("no feature offered");
    }

    private static void clickLastRow(JList<?> list) {
        // Only the last row's bounds are needed; the synthetic release event lands one pixel
        // inside its top-left corner with a click count of 1, and no press event is sent before
        // it.
        Rectangle row = list.getCellBounds(list.getModel().getSize() - 1, list.getModel().getSize() - 1);
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, row.x + 1, row.y + 1, 1, false));
    }

    /**
     * Wraps search so that a missing component fails the test with its name instead of returning
     * null.
     */
    static <T> T find(Component root, String name, Class<T> type) {
        T found = search(root, name, type);
        assertNotNull("no component named " + name, found);
        return found;
    }

    /**
     * Pre-order depth-first search in child order; a component must match both the name and the
     * type, so a same-named component of another type is passed over and its children are still
     * searched. Components without a name never match, because equals(null) is false.
     */
    private static <T> T search(Component root, String name, Class<T> type) {
        if (name.equals(root.getName()) && type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component each : ((Container) root).getComponents()) {
                T found = search(each, name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
