/*
 * Checks two safety guards on a G5 program whose fake controller is in running mode: the play
 * requirement, and the effect of unlocking safety. playAllowedIn sends a safety state to the
 * controller, waits until a RobotStateListener sees it as the master safety state, then asks the
 * requirement. The first test relies on the reset inputs being assigned in the default setup and
 * changes that setup for the rest of the class. The second registers a VetoListener that records
 * veto and cancel events as strings, in order.
 */
package com.ur.safety.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.safety.FakeController;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.program.PlayProgramRequirement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.junit.BeforeClass;
import org.junit.Test;

/** On G5: play requirement and the power-off while safety is unlocked. */
public class GuardsTest {

    private static Builder builder;
    private static FakeController controller;

    /**
     * Injection target collecting every bound PlayProgramRequirement; the test uses whichever the
     * set's iterator yields first.
     */
    static class Bound {
        final Set<PlayProgramRequirement> requirements;

        @Inject
        Bound(Set<PlayProgramRequirement> requirements) {
            this.requirements = requirements;
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        builder = FakeController.startProgram("G5");
        controller = FakeController.connect(builder, RobotMode.RUNNING);
    }

    @Test
    public void playIsAllowedInNormalModeAndInASafeguardStopOnlyWithResetInputs() throws Exception {
        PlayProgramRequirement play = builder.get(Bound.class).requirements.iterator().next();
        SafetyIOConfiguration io = builder.get(SafetySettingsLookupService.class).getSafetyComponent(SafetyIOConfiguration.class);
        SafetyIOConfiguration.IOPair resetInputs = io.getSafeguardStopResetInputs();
        assertTrue(resetInputs.isAssigned());
        assertTrue(playAllowedIn(play, "NORMAL"));
        assertTrue(playAllowedIn(play, "SAFEGUARD_STOP"));
        // With the reset inputs unassigned, check already fails while the controller is still in
        // the safeguard stop sent just before.
        io.setInput(resetInputs, SafetyIOConfiguration.InputFunction.UNASSIGNED);
        assertFalse(play.check());
        assertFalse(playAllowedIn(play, "PROTECTIVE_STOP"));
    }

    @Test
    public void unlockingPowersOffAndVetoesRobotModeMessagesUntilLocked() throws Exception {
        final List<String> vetoes = new ArrayList<>();
        EventNotificationService.register(null, VetoListener.class, new VetoListener() {
            @Override
            public void veto(Class<?> owner, VetoType type) {
                vetoes.add("veto " + type);
            }

            @Override
            public void cancelVeto(Class<?> owner, VetoType type) {
                vetoes.add("cancel " + type);
            }
        });
        SafetyLock lock = builder.get(SafetyLock.class);
        lock.unlockSafety();
        controller.expect("POWER_OFF_ROBOT");
        lock.lockSafety();
        // Unlocking must veto robot mode change messages once and locking must cancel that veto,
        // in that order and with nothing else recorded.
        assertEquals("[veto ROBOTMODE_CHANGE_MESSAGES, cancel ROBOTMODE_CHANGE_MESSAGES]", vetoes.toString());
    }

    /** Sends the safety state and answers once the program has taken it in (up to 10 s). */
    private static boolean playAllowedIn(PlayProgramRequirement play, String safetyMode) throws Exception {
        final SafetyMode mode = SafetyMode.valueOf(safetyMode);
        final CountDownLatch taken = new CountDownLatch(1);
        // A new listener is registered on every call and never removed; it releases the latch only
        // when the reported master safety state equals the mode just sent.
        EventNotificationService.register(null, RobotStateListener.class, state -> {
            if (state.masterSafetyState == mode) {
                taken.countDown();
            }
        });
        controller.send("SAFETY_STATE", safetyMode);
        // If no matching state arrives within ten seconds, the assertion fails instead of checking
        // a stale state.
        assertTrue(taken.await(10, TimeUnit.SECONDS));
        return play.check();
    }
}
