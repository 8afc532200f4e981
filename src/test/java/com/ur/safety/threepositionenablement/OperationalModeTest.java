package com.ur.safety.threepositionenablement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.polyscope.security.OperationalMode;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.polyscope.viewfacade.swing.SafetyOperationalModeIndicator;
import com.ur.safety.FakeController;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOConfiguration.IOPair;
import com.ur.safety.io.SafetyIOConfiguration.InputFunction;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotMode;

import javax.swing.JComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** On G5: the operational mode with a three-position enabling input assigned. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OperationalModeTest {

    private static Builder builder;
    private static FakeController controller;

    @BeforeClass
    public static void start() throws Exception {
        builder = FakeController.startProgram("G5");
        controller = FakeController.connect(builder, RobotMode.RUNNING);
    }

    @Test
    public void a_ioDrivenModeFollowsTheControllersModeByteAndShowsInTheHeader() throws Exception {
        SafetyOperationalModeIndicator indicator = builder.get(SafetyOperationalModeIndicator.class);
        JComponent header = indicator.createIndicator();
        confirmSetupWith(new IOPair(2, 3));
        assertEquals(SafetyOperationalMode.AUTOMATIC, service().getSafetyOperationalMode());
        // While a mode is set, the indicator's second child is shown; after the disconnect below,
        // the first child is.
        assertTrue(header.getComponent(1).isVisible());
        // Mode byte 1 reads as MANUAL, and access control follows with OperationalMode.MANUAL.
        controller.send("SAFETY_DATA", safetyData(1));
        waitFor(SafetyOperationalMode.MANUAL);
        assertEquals(OperationalMode.MANUAL, builder.get(UserAccessControl.class).getCurrentOperationalMode());
        // A DISCONNECTED robot mode clears the operational mode to NONE.
        controller.send("ROBOT_MODE", RobotMode.DISCONNECTED.name());
        waitFor(SafetyOperationalMode.NONE);
        assertTrue(header.getComponent(0).isVisible());
    }

    @Test
    public void b_afterADisconnectTheControllersUnchangedReportStillSetsTheMode() throws Exception {
        // Robot mode is set back to RUNNING first, since a_ left the controller disconnected.
        controller.send("ROBOT_MODE", RobotMode.RUNNING.name());
        confirmSetupWith(new IOPair(2, 3));
        assertEquals(SafetyOperationalMode.AUTOMATIC, service().getSafetyOperationalMode());
        controller.send("SAFETY_DATA", safetyData(1)); // the report before the disconnect in a_
        waitFor(SafetyOperationalMode.MANUAL);
    }

    @Test
    public void c_uiDrivenModeChangedThroughAccessControlIsSentToTheController() throws Exception {
        controller.send("ROBOT_MODE", RobotMode.RUNNING.name());
        // Without operational mode inputs, confirming the setup makes the program send a script
        // setting programming mode. Setting AUTOMATIC from the safety UI then sends the running
        // script, and mode byte 0 reads as AUTOMATIC.
        confirmSetupWith(IOPair.UNASSIGNED);
        assertEquals("set operational mode programming", controller.expect("SCRIPT"));
        builder.get(UserAccessControl.class).setOperationalMode(OperationalModeSource.SAFETY_UI, OperationalMode.AUTOMATIC);
        assertEquals("set operational mode running", controller.expect("SCRIPT"));
        controller.send("SAFETY_DATA", safetyData(0));
        waitFor(SafetyOperationalMode.AUTOMATIC);
    }

    @Test
    public void d_anUnknownModeByteClearsTheMode() throws Exception {
        // 7 is not a known mode byte, so the mode becomes NONE.
        controller.send("SAFETY_DATA", safetyData(7));
        waitFor(SafetyOperationalMode.NONE);
    }

    /** Assigns the enabling inputs (and the mode inputs given) and lets the controller take the setup. */
    private static void confirmSetupWith(IOPair operationalModeInputs) throws Exception {
        SafetySettingsLookupService lookup = builder.get(SafetySettingsLookupService.class);
        SafetyIOConfiguration io = lookup.getSafetyComponent(SafetyIOConfiguration.class);
        io.setInput(new IOPair(0, 1), InputFunction.THREE_POSITION_ENABLING_INPUT);
        // An unassigned pair has nothing to assign, so the pins currently holding the operational
        // mode input are released instead.
        if (operationalModeInputs.isAssigned()) {
            io.setInput(operationalModeInputs, InputFunction.OPERATIONAL_MODE_INPUT);
        } else {
            io.setInput(io.getOperationalModeInputs(), InputFunction.UNASSIGNED);
        }
        // Every SafetyChangeListener is told the current setup is on the controller, and the test
        // then waits for the confirm command the program sends in answer.
        EventNotificationService.notify(SafetyChangeListener.class, l -> l.safetyOnControllerUpdated(lookup.getSafetySetup()));
        controller.expect("CONFIRM_SAFETY_SETUP");
    }

    private static SafetyOperationalModeService service() {
        return builder.get(SafetyOperationalModeService.class);
    }

    /** A SAFETY_DATA package: CRC, operational mode byte, three-position device byte, elbow. */
    private static byte[] safetyData(int operationalMode) {
        // All 38 bytes are zero except index 4. For example, safetyData(1) carries 1 there, which
        // a_ expects to read as MANUAL. The cast keeps only the low 8 bits.
        byte[] payload = new byte[38];
        payload[4] = (byte) operationalMode;
        return payload;
    }

    private static void waitFor(SafetyOperationalMode mode) throws InterruptedException {
        // Polls every 20 ms for up to 500 rounds, about ten seconds, then asserts, so a mode that
        // never arrives fails with the last value seen.
        for (int i = 0; i < 500 && service().getSafetyOperationalMode() != mode; i++) {
            Thread.sleep(20);
        }
        assertEquals(mode, service().getSafetyOperationalMode());
    }
}
