/*
 * Checks, on the G5 generation, that the initialize-robot presenters bound in the injector answer
 * two user actions. Jumping to recovery asks the flip manager to show MoveTab with
 * SafetyMode.RECOVERY as its one argument, and unlocking a protective stop sends
 * UNLOCK_PROTECTIVE_STOP to the fake controller. The system properties are all set before
 * URGUI.bindServices is called, and the controller is connected in IDLE before any action runs.
 */
package com.ur.safety.initializerobot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ur.injection.Builder;
import com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter;
import com.ur.polyscope.move.MoveTab;
import com.ur.safety.FakeController;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import gui.main.URGUI;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.junit.Test;

/** On G5: the initialize-robot screen's actions through the bound presenters. */
public class ProtectiveStopPresenterTest {

    /**
     * Injection target that gathers every bound InitializeRobotPresenter into a set, so the test
     * reaches each of them without naming an implementation.
     */
    static class Bound {
        final Set<InitializeRobotPresenter> presenters;

        @Inject
        Bound(Set<InitializeRobotPresenter> presenters) {
            this.presenters = presenters;
        }
    }

    @Test
    public void unlocksTheProtectiveStopAndJumpsToTheRecoveryTab() throws Exception {
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety").toString());
        Builder builder = URGUI.bindServices(null);
        FakeController controller = FakeController.connect(builder, RobotMode.IDLE);
        final List<Object> shown = new ArrayList<>();
        // Each presenter gets a recording flip manager before its actions run. With several
        // presenters bound, shown collects card class and arguments pairs in set order, and only
        // the first pair is asserted.
        for (InitializeRobotPresenter each : builder.get(Bound.class).presenters) {
            each.setFlipManager((cardClass, arguments) -> {
                shown.add(cardClass);
                shown.add(arguments);
            });
            each.doAction(InitializeRobotPresenter.UserAction.ACTION_JUMP_TO_RECOVERY_TAB);
            each.doAction(InitializeRobotPresenter.UserAction.ACTION_UNLOCK_PROTECTIVE_STOP);
        }
        assertEquals(MoveTab.class, shown.get(0));
        assertArrayEquals(new Object[] {SafetyMode.RECOVERY}, (Object[]) shown.get(1));
        controller.expect("UNLOCK_PROTECTIVE_STOP");
    }
}
