/*
 * Starts a fake-controller program for G5 once and copies the working safety setup into the
 * controller setup. The tests then query the services the host Move tab uses: joint ranges,
 * maximum force, the target warning messages and the recovery point strategy. Bound is built by
 * the injector to expose the sets of bound message providers and strategies. The builder is shared
 * by every test, so tests that change a component restore it at the end; the tool force test does
 * not restore its values.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.move.JointPositionMessageProvider;
import com.ur.polyscope.move.JointPositionRangeProvider;
import com.ur.polyscope.move.MoveTabPanel;
import com.ur.polyscope.move.MoveTabPointStrategy;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.units.Units;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;

import gui.commandpanels.MaxForceProvider;
import gui.tools.LanguagePack;

import java.util.Set;

import javax.inject.Inject;

import org.junit.BeforeClass;
import org.junit.Test;

/** On G5: what the host Move tab asks of the bound providers and strategies. */
public class MoveTabTest {

    private static Builder builder;
    private static SafetySettingsLookupService lookupService;

    /**
     * Created through builder.get, which fills both sets by constructor injection.
     */
    static class Bound {
        final Set<MoveTabPointStrategy> strategies;
        final Set<JointPositionMessageProvider> messages;

        @Inject
        Bound(Set<MoveTabPointStrategy> strategies, Set<JointPositionMessageProvider> messages) {
            this.strategies = strategies;
            this.messages = messages;
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        builder = FakeController.startProgram("G5");
        lookupService = builder.get(SafetySettingsLookupService.class);
        // Copies the working setup through the caretaker as the controller's setup, so the
        // getControllerComponent lookups in the tests find a component to change.
        lookupService.getCaretaker().setSafetySetupFromController(lookupService.getSafetySetup());
    }

    @Test
    public void jointRangesFollowTheLimitsAndUnlimitedJointsHaveNone() {
        JointPositionRangeProvider ranges = builder.get(JointPositionRangeProvider.class);
        // With the default limits, the combined maximum for the base equals its own maximum
        // position.
        double max = ranges.getMaximumCombinedPosition(JointType.BASE);
        assertEquals(max, ranges.getMaximumPosition(JointType.BASE, false), 0);
        assertTrue(ranges.isJointInsideRange(JointType.BASE, max - 0.01));
        // The range excludes its upper bound: 0.01 below max is inside, while max itself is
        // already outside.
        assertFalse(ranges.isJointInsideRange(JointType.BASE, max));
        SafetyLimitsComponent limits = lookupService.getControllerComponent(SafetyLimitsComponent.class).get();
        // One flag per joint, base first; turning off the base's position limit makes its combined
        // maximum positive infinity and leaves the joint unrestricted.
        limits.setWithPositionLimits(new boolean[] {false, true, true, true, true, true});
        assertEquals(Double.POSITIVE_INFINITY, ranges.getMaximumCombinedPosition(JointType.BASE), 0);
        assertFalse(ranges.isRestricted(JointType.BASE, false));
        // Restores position limits on all six joints so later tests on the shared builder see the
        // default ranges.
        limits.setWithPositionLimits(new boolean[] {true, true, true, true, true, true});
    }

    @Test
    public void maxForceIsTheLargerToolForceLessTheTolerance() {
        SafetyLimitsComponent limits = lookupService.getSafetyComponent(SafetyLimitsComponent.class);
        // Worked number: the larger of 150 and 100 is 150, and subtracting the 25 tolerance gives
        // the expected 125.
        limits.getNormalLimits().setMaxToolForce(150);
        limits.getReducedLimits().setMaxToolForce(100);
        lookupService.getSafetyComplianceTolerances().setForceTolerance(25);
        assertEquals(125, builder.get(MaxForceProvider.class).getMaxAllowed(), 1e-9);
    }

    @Test
    public void warnsOfATargetNearAJointLimitOfTheControllerSetupNamingTheLimit() {
        // Uses whichever message provider the injected set yields first.
        JointPositionMessageProvider messages = builder.get(Bound.class).messages.iterator().next();
        SafetyTextResource text = builder.get(SafetyTextResource.class);
        String base = text.joint(JointType.BASE);
        String degrees = Units.getDegreesConverter().getUnit();
        JointPositionRangeProvider ranges = builder.get(JointPositionRangeProvider.class);
        // The limits come back in radians and are converted to degrees only for the expected
        // message text.
        double min = ranges.getMinimumPosition(JointType.BASE, false);
        double max = ranges.getMaximumPosition(JointType.BASE, false);
        double[] angles = new double[6];
        // One degree above the minimum is still allowed but close, so the close-to-minimum message
        // is expected; one degree beyond the maximum gives the violation message; all-zero joints
        // give an empty string.
        angles[0] = min + Math.toRadians(1);
        assertEquals(text.targetCloseToJointMinimumLimit(base, Math.toDegrees(min), degrees),
                messages.getWarningMessage(new JointPositionVector(angles), new Pose6d()));
        angles[0] = max + Math.toRadians(1);
        assertEquals(text.targetViolatesJointMaximumLimit(base, Math.toDegrees(max), degrees),
                messages.getWarningMessage(new JointPositionVector(angles), new Pose6d()));
        assertEquals("", messages.getWarningMessage(new JointPositionVector(new double[6]), new Pose6d()));
    }

    @Test
    public void warnsOfATargetNearAPlaneOrTheToolLimitOfTheControllerSetup() {
        JointPositionMessageProvider messages = builder.get(Bound.class).messages.iterator().next();
        SafetyBoundaries boundaries = lookupService.getControllerComponent(SafetyBoundaries.class).get();
        BoundaryPlane plane = boundaries.getBoundaryPlane(0);
        // Turns plane 0 into the plane z = 0 with normal (0, 0, 1), active in normal mode and with
        // its elbow extension turned off.
        plane.setHessianNormalPlaneParameters(new HessianNormalFormPlane(0, 0, 1, Length.from(0, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.NORMAL);
        plane.setExtension(new BoundaryPlane.ElbowExtension(false));
        JointPositionVector joints = new JointPositionVector(new double[6]);
        String close = LanguagePack.getTextResource().targetCloseToSafetyBoundary();
        // A TCP 5 mm above the plane draws the close-to-boundary warning, while at 1 m no warning
        // is returned.
        assertEquals(close, messages.getWarningMessage(joints, new Pose6d(new double[] {0, 0, 0.005, 0, 0, 0})));
        assertEquals("", messages.getWarningMessage(joints, new Pose6d(new double[] {0, 0, 1, 0, 0, 0})));
        // Disabling the plane leaves only the tool orientation limit to judge the next poses.
        plane.setSafetyMode(SafetyLimitMode.DISABLED);
        ToolOrientationLimit tool = boundaries.getToolOrientationLimit();
        tool.setTCPOrientationVector(new Vector3(0, 0, 1));
        // Allowed tilt is 10° from +z; the poses rotate 7° about x, which is close, and 20°, which
        // violates.
        tool.setMaximumTcpOrientationDeviation(Math.toRadians(10));
        tool.setSafetyMode(SafetyLimitMode.NORMAL);
        assertEquals(close, messages.getWarningMessage(joints, new Pose6d(new double[] {0, 0, 1, Math.toRadians(7), 0, 0})));
        assertEquals(LanguagePack.getTextResource().targetViolatesSafetyBoundary(),
                messages.getWarningMessage(joints, new Pose6d(new double[] {0, 0, 1, Math.toRadians(20), 0, 0})));
        // Puts the tool limit back to disabled for the other tests.
        tool.setSafetyMode(SafetyLimitMode.DISABLED);
    }

    @Test
    public void recoveryListenerDoesNotPileUpOverEntries() {
        // Picks the strategy that accepts RECOVERY mode; if several accept it, the last one
        // iterated is kept.
        MoveTabPointStrategy recovery = null;
        for (MoveTabPointStrategy each : builder.get(Bound.class).strategies) {
            if (each.useStrategy(SafetyMode.RECOVERY)) {
                recovery = each;
            }
        }
        // One-element array so the anonymous panel can increment a counter captured from the
        // method.
        final int[] okEnabled = {0};
        MoveTabPanel panel = new MoveTabPanel() {
            @Override
            public void setOKCancelEnabled(boolean ok, boolean cancel) {
                okEnabled[0] += ok ? 1 : 0;
            }
        };
        // Enter, exit and enter again: if the first entry's listener had survived onExit, the
        // single state update below would enable OK twice.
        recovery.onEnter(SafetyMode.RECOVERY, () -> { }, panel);
        recovery.onExit();
        recovery.onEnter(SafetyMode.RECOVERY, () -> { }, panel);
        final RobotState state = new RobotState();
        // Delivers one fresh RobotState to every registered RobotStateListener; exactly one enable
        // of OK is expected.
        EventNotificationService.notify(RobotStateListener.class, listener -> listener.updateRobotState(state));
        assertEquals(1, okEnabled[0]);
        recovery.onExit();
    }
}
