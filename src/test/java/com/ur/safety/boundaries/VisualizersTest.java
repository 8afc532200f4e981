/*
 * Checks, with a fake G5 controller, each of the five bound ElementsVisualizers of the 3D views.
 * The controller setup gets plane z = 0 with its elbow extension on, and a tool limit of 10° from
 * +z, both in normal mode. For each visualizer the number of visible shapes is counted with the
 * TCP and elbow far from the limits, then near them, then far again. Moving near must show more
 * shapes, and moving back must restore exactly the first count. Elbow heights reach the program as
 * SAFETY_DATA messages from the controller and are polled for until they arrive.
 */
package com.ur.safety.boundaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.ElbowPosition;
import com.ur.safety.FakeController;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.view.constants.dev.RobotMode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Set;

import javax.inject.Inject;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;

import org.junit.Test;

/** On G5 (Java 3D, under Xvfb): the bound ElementsVisualizers of the host's 3D views. */
public class VisualizersTest {

    static class Bound {
        final Set<ElementsVisualizer> visualizers;

        @Inject
        Bound(Set<ElementsVisualizer> visualizers) {
            this.visualizers = visualizers;
        }
    }

    @Test
    public void everyVisualizerShowsItsLimitWhenNearAndHidesItWhenFar() throws Exception {
        // Unlike the other tests, this one starts its own program and controller inside the test
        // method.
        Builder builder = FakeController.startProgram("G5");
        FakeController controller = FakeController.connect(builder, RobotMode.RUNNING);
        SafetySettingsLookupService lookupService = builder.get(SafetySettingsLookupService.class);
        lookupService.getCaretaker().setSafetySetupFromController(lookupService.getSafetySetup());
        SafetyBoundaries boundaries = lookupService.getControllerComponent(SafetyBoundaries.class).get();
        BoundaryPlane plane = boundaries.getBoundaryPlane(0);
        plane.setHessianNormalPlaneParameters(new HessianNormalFormPlane(0, 0, 1, Length.from(0, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.NORMAL);
        plane.setExtension(new BoundaryPlane.ElbowExtension(true));
        ToolOrientationLimit tool = boundaries.getToolOrientationLimit();
        tool.setTCPOrientationVector(new Vector3(0, 0, 1));
        tool.setMaximumTcpOrientationDeviation(Math.toRadians(10));
        tool.setSafetyMode(SafetyLimitMode.NORMAL);
        RobotState state = new RobotState();
        // Marks position data as received and notifies subscribers before any visualizer is asked
        // to show proximity.
        state.hasReceivedPositionData = true;
        state.notifyAllSubscribers();

        Set<ElementsVisualizer> visualizers = builder.get(Bound.class).visualizers;
        assertEquals(5, visualizers.size());
        Pose6d far = new Pose6d(new double[] {0, 0, 1, 0, 0, 0});
        // Near: TCP 5 mm above the plane and tilted 7° of the allowed 10°; far: 1 m up and
        // untilted.
        Pose6d near = new Pose6d(new double[] {0, 0, 0.005, Math.toRadians(7), 0, 0});
        for (ElementsVisualizer each : visualizers) {
            Node node = each.getElementNode();
            assertNotNull(node);
            each.initialize();
            // Elbow at 1 m gives the baseline; at 0.12 m with its 0.1 m radius it is only 0.02 m
            // from the plane, which counts as near.
            elbowAt(builder, controller, 1);
            each.displayProximity(far);
            int shownFar = visibleShapes(node);
            elbowAt(builder, controller, 0.12);
            each.displayProximity(near);
            assertTrue(each.getClass().getSimpleName(), visibleShapes(node) > shownFar);
            elbowAt(builder, controller, 1);
            each.displayProximity(far);
            assertEquals(each.getClass().getSimpleName(), shownFar, visibleShapes(node));
            // Cleared before the next visualizer so each one starts from its own initialized
            // state.
            each.clearVisualization();
        }
    }

    /** The controller reports the elbow (radius 0.1 m) at the height given, above the first plane. */
    private static void elbowAt(Builder builder, FakeController controller, double z) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        // Payload: an int and a short written as zero, then x, y, z and the 0.1 radius as doubles.
        data.writeInt(0);
        data.writeShort(0);
        data.writeDouble(0);
        data.writeDouble(0);
        data.writeDouble(z);
        data.writeDouble(0.1);
        controller.send("SAFETY_DATA", bytes.toByteArray());
        // Polls up to 500 times at 10 ms, about five seconds, for the program to report the new
        // height, then asserts it arrived.
        for (int i = 0; i < 500 && !isElbowAt(builder, z); i++) {
            Thread.sleep(10);
        }
        assertTrue(isElbowAt(builder, z));
    }

    private static boolean isElbowAt(Builder builder, double z) {
        ElbowPosition elbow = builder.get(ElbowPosition.class);
        // Compared exactly against the height that was sent; a missing ElbowPosition counts as not
        // yet arrived.
        return elbow != null && elbow.getPosition().z() == z;
    }

    /**
     * Counts Shape3D nodes that are not hidden: a shape without an appearance or rendering
     * attributes counts as visible. A Switch showing no child counts 0, and one showing a single
     * child counts only that child. CHILD_ALL falls through to the Group branch, which sums every
     * child.
     */
    private static int visibleShapes(Node node) {
        int count = 0;
        if (node instanceof Shape3D) {
            Shape3D shape = (Shape3D) node;
            if (shape.getAppearance() == null || shape.getAppearance().getRenderingAttributes() == null
                    || shape.getAppearance().getRenderingAttributes().getVisible()) {
                count++;
            }
        }
        if (node instanceof Switch) {
            int which = ((Switch) node).getWhichChild();
            if (which == Switch.CHILD_NONE) {
                return 0;
            }
            if (which != Switch.CHILD_ALL) {
                return visibleShapes(((Switch) node).getChild(which));
            }
        }
        if (node instanceof Group) {
            Enumeration<?> children = ((Group) node).getAllChildren();
            while (children.hasMoreElements()) {
                count += visibleShapes((Node) children.nextElement());
            }
        }
        return count;
    }
}
