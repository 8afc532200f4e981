/*
 * Tests build the G3 safety tab through the injector once, enter it, and then drive its Swing
 * components, which are found by component name, checking both the fields and the safety setup
 * behind them. Every change to the screen runs on the event thread through onEdt, which passes
 * failures back to the test thread. The tab, the builder and the lookup service are static and
 * shared, so state left behind by one test, such as an unlocked password panel or an edited limit,
 * is seen by the next. One test also talks to the program through a fake controller on a loopback
 * socket.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointType;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsValuePanel;
import com.ur.safety.hardware.EuromapCheckboxContribution;
import com.ur.safety.jointlimits.JointLimitsPanel;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.security.SafetyPasswordPanel;
import com.ur.view.constants.dev.RobotMode;

import gui.main.MainWindow;
import gui.main.URGUI;
import gui.program.Options;
import gui.tools.Errorable;
import gui.tools.LanguagePack;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The G3 safety screen as the injector builds it, driven by component names. */
public class G3SafetyScreenTest {

    private static Builder builder;
    private static SafetySettingsLookupService lookupService;
    private static SafetyTab tab;

    @BeforeClass
    public static void start() throws Exception {
        // Read at startup: a UR3 robot, "secret" as the safety password (used by unlock), and
        // dialogs answered OK.
        System.setProperty("safety.generation", "G3");
        System.setProperty("safety.robotType", "UR3");
        System.setProperty("safety.password", "secret");
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety").toString());
        MainWindow.installUIDefaults();
        builder = URGUI.bindServices(null);
        lookupService = builder.get(SafetySettingsLookupService.class);
        // The tab is built and entered on the event thread, and the result is returned through
        // onEdt.
        tab = onEdt(() -> {
            SafetyTab result = builder.get(SafetyTab.class);
            result.enter(null);
            return result;
        });
    }

    @Test
    public void lockedRefusesEditsUnlockedEditsReachTheSetupAndBadValuesBlockApply() throws Exception {
        JTextField force = find(GeneralLimitsPanel.FORCE_NORMAL_MODE, JTextField.class);
        AbstractButton apply = find(SafetyControlsCard.APPLY_SETTINGS, AbstractButton.class);
        onEdt(() -> {
            // While locked, both the field and the Apply button are disabled.
            assertFalse(force.isEnabled());
            assertFalse(apply.isEnabled());
            unlock();
            // The force field is enabled only after unlocking and switching on advanced mode.
            find(GeneralLimitsPanel.ADVANCED_MODE_TOGGLE, AbstractButton.class).doClick();
            assertTrue(force.isEnabled());
            // Setting the text is enough to reach the model; no focus change is needed.
            force.setText("200");
            assertEquals(200, limits().getNormalLimits().getMaxToolForce(), 1e-9);
            assertEquals(Errorable.Status.OK, tab.getStatus());
            assertTrue(apply.isEnabled());
            // An out-of-range power puts the tab in error and disables Apply; 300 below clears it
            // again.
            find(GeneralLimitsPanel.POWER_NORMAL_MODE, JTextField.class).setText("5000");
            assertEquals(Errorable.Status.Error, tab.getStatus());
            assertFalse(apply.isEnabled());
            find(GeneralLimitsPanel.POWER_NORMAL_MODE, JTextField.class).setText("300");
            // A value set on the model shows in its field (the events are named as the fields bind them).
            limits().getNormalLimits().setMaxToolSpeed(1.0);
            // A model value of 1.0 shows as "1000", a factor of 1000 between model and field.
            assertEquals("1000", find(GeneralLimitsPanel.SPEED_NORMAL_MODE, JTextField.class).getText());
            limits().getNormalLimits().setMaxToolForce(120);
            assertEquals("120", force.getText());
            return null;
        });
    }

    @Test
    public void jointsBeforeAnUnlimitedWrist3KeepTheirValidators() throws Exception {
        onEdt(() -> {
            unlock();
            // Wrist 3 without position limits is the case under test; the joints before it must
            // still validate.
            limits().setWithPositionLimits(JointType.WRIST3, false);
            JTabbedPane tabs = find(SafetyTabPanelCommon.TABBED_PANE_NAME, JTabbedPane.class);
            // Index 1 is the tab that holds the joint limit fields.
            tabs.setSelectedIndex(1);
            JTextField base = find(JointLimitsPanel.BASE_NORMAL_MODE[1], JTextField.class);
            base.setText("-1000");
            boolean flagged = false;
            // Each focus listener's focusLost is called directly; the field counts as flagged once
            // any of them has set a tooltip, which is where the error shows.
            for (FocusListener each : base.getFocusListeners()) {
                each.focusLost(new FocusEvent(base, FocusEvent.FOCUS_LOST));
                flagged |= base.getToolTipText() != null;
            }
            assertTrue(flagged);
            // Restores the first tab, since the same tab object is shared by all tests.
            tabs.setSelectedIndex(0);
            return null;
        });
    }

    @Test
    public void defaultPlaneNamesAreNumberedFromOne() {
        SafetyBoundaries boundaries = lookupService.getSafetyComponent(SafetyBoundaries.class);
        // Plane index 0 carries default name number 1, and index 7 carries number 8.
        assertEquals(SafetyBoundaries.getDefaultPlaneName(1), boundaries.getBoundaryPlane(0).getName());
        assertEquals(SafetyBoundaries.getDefaultPlaneName(8), boundaries.getBoundaryPlane(7).getName());
    }

    @Test
    public void euromapCheckBoxEditsTheLoadedSetup() throws Exception {
        onEdt(() -> {
            EuromapCheckboxContribution euromap = new EuromapCheckboxContribution(lookupService);
            Options options = new Options();
            // Round-trips the setup through Options so the contribution sees a loaded setup, and
            // syncs the checkbox to it before the click toggles it.
            lookupService.getSafetySetup().copyTo(options);
            lookupService.getSafetySetup().readFrom(options);
            euromap.setCheckboxSelectionToConfigurationValue();
            euromap.getCheckBox().doClick();
            assertTrue(lookupService.getSafetyComponent(SafetyMiscConfiguration.class).getUseEuromap67());
            return null;
        });
    }

    /** The limits summary shows the preset chosen on the slider. */
    @Test
    public void theSummaryShowsThePresetChosenOnTheSlider() throws Exception {
        onEdt(() -> {
            unlock();
            JSlider presets = find(GeneralLimitsPanel.LIMITS_MODE_SELECTOR, JSlider.class);
            // Setting 3 first makes the move to 1 a real change; setting a slider to its current
            // value fires no change event.
            presets.setValue(3);
            presets.setValue(1);
            String shown = summary(tab, false);
            // The summary is each label's text followed by a space, so the expected texts have
            // single spaces between values.
            assertTrue(shown, shown.contains("Force 100 100 Power 80 80 Speed 250 250") && shown.contains("Momentum 5 5"));
            return null;
        });
    }

    /** The texts of the labels in the limits summary, in order. */
    private static String summary(Component component, boolean inSummary) {
        // Once a GeneralLimitsValuePanel is reached, the flag is passed to all of its descendants,
        // so only labels inside it count, collected depth-first.
        inSummary |= component instanceof GeneralLimitsValuePanel;
        String text = inSummary && component instanceof JLabel ? ((JLabel) component).getText() + " " : "";
        if (component instanceof Container) {
            for (Component each : ((Container) component).getComponents()) {
                text += summary(each, inSummary);
            }
        }
        return text;
    }

    /** Leaving with errors keeps the user on the form, or reverts to the controller's setup. */
    @Test
    public void leavingWithErrorsKeepsTheUserOnTheFormOrReverts() throws Exception {
        onEdt(() -> {
            unlock();
            JTextField power = find(GeneralLimitsPanel.POWER_NORMAL_MODE, JTextField.class);
            power.setText("5000");
            assertEquals(Errorable.Status.Error, tab.getStatus());
            assertTrue(tab.isExitVetoed()); // nothing to revert to: told, and kept
            power.setText("300");
            // Makes the current setup the controller's, so there is now something to revert to.
            lookupService.getCaretaker().setSafetySetupFromController(lookupService.getSafetySetup());
            power.setText("5000");
            assertTrue(tab.isExitVetoed()); // OK: stay and resolve
            // Answer Cancel for this one check; the finally block restores OK even when the
            // assertion fails, so later tests still get OK.
            System.setProperty("safety.dialogs", "cancel");
            try {
                assertFalse(tab.isExitVetoed()); // Cancel: reverted
            } finally {
                System.setProperty("safety.dialogs", "ok");
            }
            // The revert brings back the 300 that was in place when the controller's setup was
            // recorded.
            assertEquals(300, limits().getNormalLimits().getMaxPower(), 1e-9);
            assertEquals(Errorable.Status.OK, tab.getStatus());
            return null;
        });
    }

    /** A power-up or communication error code with a listed argument shows the misc tab. */
    @Test
    public void powerUpAndCommunicationErrorCodesShowTheMiscTab() throws Exception {
        JTabbedPane tabs = find(SafetyTabPanelCommon.TABBED_PANE_NAME, JTabbedPane.class);
        String misc = LanguagePack.getTextResource().safetyTabMiscSetup();
        // The fake controller reports RUNNING, and the error codes below are sent on top of that.
        FakeController controller = FakeController.connect(builder, RobotMode.RUNNING);
        controller.send("ERROR_CODE", errorCode(1, 0x05)); // power-up failure, argument not listed
        controller.send("ERROR_CODE", errorCode(2, 0x07)); // broken communication, argument not listed
        controller.send("ROBOT_MODE", RobotMode.IDLE.name()); // handled after the error codes
        // IDLE is sent last, so seeing it means the error codes before it have been handled.
        waitFor(() -> RobotState.getLatestRobotState().robotMode == RobotMode.IDLE);
        // An argument that is not listed leaves the misc tab hidden (-1).
        assertEquals(-1, (int) onEdt(() -> tabs.indexOfTab(misc)));
        controller.send("ERROR_CODE", errorCode(2, 0x09)); // 4A9
        // A listed argument shows the misc tab at index 4.
        waitFor(() -> onEdt(() -> tabs.indexOfTab(misc)) == 4);
        onEdt(() -> {
            // Hides the tab again, so the next code has to show it once more.
            tab.enableMiscSetupTab(false);
            return null;
        });
        controller.send("ERROR_CODE", errorCode(1, 0x11)); // 50A17
        waitFor(() -> onEdt(() -> tabs.indexOfTab(misc)) == 4);
    }

    /**
     * Polls every 20 ms for up to 10 s; the assertion fails the test on timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Payload is the code and argument as big-endian ints, followed by the text "error" as one
     * byte per character.
     */
    private static byte[] errorCode(int code, int argument) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(code);
        data.writeInt(argument);
        data.writeBytes("error");
        return bytes.toByteArray();
    }

    private static SafetyLimitsComponent limits() {
        return lookupService.getSafetyComponent(SafetyLimitsComponent.class);
    }

    /**
     * Unlocks with the password set in start.
     */
    private static void unlock() {
        find(SafetyPasswordPanel.PASSWORD_FIELD, JTextField.class).setText("secret");
        find(SafetyPasswordPanel.UNLOCK, AbstractButton.class).doClick();
    }

    private static <T> T find(String name, Class<T> type) {
        T result = find(tab, name, type);
        // A missing component fails the test with its name as the message.
        assertNotNull(name, result);
        return result;
    }

    /**
     * Checks the component itself before its children, depth-first, so the first match in tree
     * order wins.
     */
    private static <T> T find(Component component, String name, Class<T> type) {
        if (name.equals(component.getName()) && type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component each : ((Container) component).getComponents()) {
                T result = find(each, name, type);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Runs the work on the event thread and rethrows any Exception or Error on the calling thread,
     * so a failed assertion inside fails the test instead of being wrapped or lost.
     */
    private static <T> T onEdt(Callable<T> work) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = work.call();
            } catch (Exception e) {
                failure[0] = e;
            } catch (Error e) {
                error[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        if (error[0] != null) {
            throw error[0];
        }
        // The unchecked cast relies on the Callable returning a T.
        @SuppressWarnings("unchecked")
        T cast = (T) result[0];
        return cast;
    }
}
