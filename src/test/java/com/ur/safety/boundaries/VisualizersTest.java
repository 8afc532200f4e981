package com.ur.safety.boundaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.infrastructure.BoundaryPlanesProximityVisualizer;

import gui.main.URGUI;

import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Set;

import javax.inject.Inject;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;

import org.junit.Test;

/** Job 16 on G5 (Java 3D, under Xvfb): the bound ElementsVisualizers of the host's 3D views. */
public class VisualizersTest {

    static class Bound {
        final Set<ElementsVisualizer> visualizers;

        @Inject
        Bound(Set<ElementsVisualizer> visualizers) {
            this.visualizers = visualizers;
        }
    }

    @Test
    public void everyVisualizerGivesItsNodeAndAPlaneShowsOnlyWhenTheToolIsNearIt() throws Exception {
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety").toString());
        Builder builder = URGUI.bindServices(null);
        SafetySettingsLookupService lookupService = builder.get(SafetySettingsLookupService.class);
        lookupService.getCaretaker().setSafetySetupFromController(lookupService.getSafetySetup());
        BoundaryPlane plane = lookupService.getControllerComponent(SafetyBoundaries.class).get().getBoundaryPlane(0);
        plane.setHessianNormalPlaneParameters(new HessianNormalFormPlane(0, 0, 1, Length.from(0, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.NORMAL);
        plane.setExtension(new BoundaryPlane.ElbowExtension(false));

        Set<ElementsVisualizer> visualizers = builder.get(Bound.class).visualizers;
        assertEquals(5, visualizers.size());
        Pose6d far = new Pose6d(new double[] {0, 0, 1, 0, 0, 0});
        Pose6d near = new Pose6d(new double[] {0, 0, 0.005, 0, 0, 0});
        for (ElementsVisualizer each : visualizers) {
            Node node = each.getElementNode();
            assertNotNull(node);
            each.initialize();
            each.displayProximity(far);
            if (each instanceof BoundaryPlanesProximityVisualizer) {
                int shownFar = visibleShapes(node);
                each.displayProximity(near);
                assertTrue(visibleShapes(node) > shownFar);
                each.displayProximity(far);
                assertEquals(shownFar, visibleShapes(node));
            }
            each.clearVisualization();
        }
    }

    private static int visibleShapes(Node node) {
        int count = 0;
        if (node instanceof Shape3D) {
            Shape3D shape = (Shape3D) node;
            if (shape.getAppearance() != null && shape.getAppearance().getRenderingAttributes() != null
                    && shape.getAppearance().getRenderingAttributes().getVisible()) {
                count++;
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
