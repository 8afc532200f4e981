/*
 * Tests start the program's services once for G3, with a new config folder and a new installation,
 * and then raise host events to check what the safety code does with them. The builder and lookup
 * service are static and shared by every test, so changes to the setup and the "safety.dialogs"
 * property carry over from one test to the next. Dialog answers are chosen through that property
 * before each step that may ask the user.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter;
import com.ur.polyscope.move.MoveTabPointStrategy;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import gui.configuration.RobotInstallationSite;
import gui.installation.RobotInstallationLookupService;
import gui.main.MainWindow;
import gui.main.RecoveryMovePanel;
import gui.main.URGUI;
import gui.polyscope.ProgramModeHolder;
import gui.program.ErrorMessageException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Host events on G3: leaving the safety tab with unapplied changes, a mismatching program in
 * read-only mode, the Move tab in recovery mode, the initialize-robot screen.
 */
public class G3HostEventsTest {

    /**
     * Injected so the test receives every bound MoveTabPointStrategy and InitializeRobotPresenter
     * as sets, and can check each contribution and how many there are.
     */
    static class Bound {
        final Set<MoveTabPointStrategy> strategies;
        final Set<InitializeRobotPresenter> presenters;

        @Inject
        Bound(Set<MoveTabPointStrategy> strategies, Set<InitializeRobotPresenter> presenters) {
            this.strategies = strategies;
            this.presenters = presenters;
        }
    }

    private static Builder builder;
    private static SafetySettingsLookupService lookupService;

    @BeforeClass
    public static void start() throws Exception {
        // The properties must be set before bindServices, which starts the services that read
        // them.
        System.setProperty("safety.generation", "G3");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety").toString());
        MainWindow.installUIDefaults();
        builder = URGUI.bindServices(null);
        RobotInstallationSite site = builder.get(RobotInstallationSite.class);
        // Sets a freshly created installation, so the safety setup looked up below belongs to it.
        site.setInstallation(site.createInstallation());
        lookupService = builder.get(SafetySettingsLookupService.class);
    }

    @Test
    public void leavingWithUnappliedChangesAppliesOrReverts() throws Exception {
        final SafetyTabPanel[] panel = new SafetyTabPanel[1];
        // The panel is built on the event thread; the one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> panel[0] = builder.get(SafetyTabPanel.class));
        // Marks the current setup as the controller's, so the edit below counts as a change that
        // has not been applied.
        lookupService.getCaretaker().setSafetySetupFromController(lookupService.getSafetySetup());
        SafetyLimits limits = lookupService.getSafetyComponent(SafetyLimitsComponent.class).getNormalLimits();

        limits.setMaxToolForce(limits.getMaxToolForce() - 10);
        // With the dialog answered Cancel, leaving is not vetoed and the change is reverted, so
        // the setup is no longer altered.
        System.setProperty("safety.dialogs", "cancel");
        assertFalse(panel[0].isExitVetoed());
        assertFalse(lookupService.getCaretaker().hasSafetySetupBeenAltered());

        // The limits are looked up again rather than reused, since the revert may have replaced
        // them.
        limits = lookupService.getSafetyComponent(SafetyLimitsComponent.class).getNormalLimits();
        limits.setMaxToolForce(limits.getMaxToolForce() - 10);
        // Answering OK vetoes the exit.
        System.setProperty("safety.dialogs", "ok");
        assertTrue(panel[0].isExitVetoed());
    }

    @Test
    public void recoveryOnTheInitializeScreenUnlocksOrOpensTheRecoveryPanelAndTheMoveTabAddsNothing() throws Exception {
        FakeController controller = FakeController.connect(builder, RobotMode.IDLE);
        Bound bound = builder.get(Bound.class);
        final List<Object> shown = new ArrayList<>();
        for (InitializeRobotPresenter each : bound.presenters) {
            // Records the card class each presenter asks to show, in place of changing the screen.
            each.setFlipManager((cardClass, arguments) -> shown.add(cardClass));
            each.doAction(InitializeRobotPresenter.UserAction.ACTION_JUMP_TO_RECOVERY_TAB);
            each.doAction(InitializeRobotPresenter.UserAction.ACTION_UNLOCK_PROTECTIVE_STOP);
        }
        // Only one card was shown across all the presenters, and it is the recovery move panel.
        assertEquals(Arrays.asList(RecoveryMovePanel.class), shown);
        // Blocks until the program sends that frame; the socket's 10 s timeout fails the test
        // otherwise.
        controller.expect("UNLOCK_PROTECTIVE_STOP");
        // Exactly one Move tab strategy is bound; it takes recovery mode but adds no shadow
        // position and no visual component.
        assertEquals(1, bound.strategies.size());
        for (MoveTabPointStrategy each : bound.strategies) {
            assertTrue(each.useStrategy(SafetyMode.RECOVERY));
            assertNull(each.getShadowJPV(SafetyMode.RECOVERY));
            assertFalse(each.hasVisualComponent());
        }
    }

    @Test(expected = ErrorMessageException.class)
    public void mismatchingProgramInReadOnlyModeIsNotLoaded() throws Exception {
        System.setProperty("safety.dialogs", "ok");
        SafetySetup setup = builder.get(RobotInstallationLookupService.class).getInstallation().getComponent(SafetySetup.class);
        // The stored checksum differs from the "999" in the program file written below.
        setup.getComponent(VersionComponent.class).setCRCValue("12345");
        builder.get(ProgramModeHolder.class).setMode(ProgramModeHolder.ProgramMode.ReadOnly);
        final File file = File.createTempFile("program", ".urp");
        file.deleteOnExit();
        Files.write(file.toPath(), "<URProgram crcValue=\"999\"/>".getBytes(StandardCharsets.UTF_8));
        // Listeners are told that a program is about to load; the test passes only if this throws
        // ErrorMessageException.
        EventNotificationService.notify(ProgramEventListener.class, listener -> listener.onPrePreNewProgram(file));
    }
}
