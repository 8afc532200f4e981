/*
 * Draws a sphere at the robot elbow in a Java 3D scene. getElementNode builds the shared
 * appearance, with writable visibility, and an empty root group that accepts new children. It must
 * run before update or setVisible, because both use the fields it creates. update reads the
 * current ElbowPosition, returns early when the centre has not moved beyond the tolerance, and
 * otherwise swaps in a new detachable sub-branch holding a translated Sphere. Visibility is
 * switched through the shared RenderingAttributes, so hiding keeps the geometry in the scene.
 * Update wraps update() as a Runnable so a canvas can call it repeatedly.
 */
package com.ur.safety.boundaries.infrastructure;

import com.sun.j3d.utils.geometry.Sphere;
import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.ElbowPosition;
import com.ur.safety.workpiece.infrastructure.ToolSphereVisualizer;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

public class ElbowSphereVisualizer implements ElementsVisualizer {
    private final Provider<ElbowPosition> elbowPositionProvider;

    private Appearance elbowSphereApearance;
    private RenderingAttributes elbowSphereRenderingAttributes;

    private BranchGroup branchGroup;
    private BranchGroup subBranchGroup;

    /**
     * Starts at the origin, so an elbow first reported within 0.001 of (0,0,0) creates no sphere
     * until it moves away.
     */
    private final Vector3d cachedElbowCenterPosition = new Vector3d();


    @Inject
    public ElbowSphereVisualizer(Provider<ElbowPosition> elbowPositionProvider) {
        this.elbowPositionProvider = elbowPositionProvider;
    }

    @Override
    public Node getElementNode() {
        // Set up the appearance and its visibility switch
        elbowSphereApearance = ToolSphereVisualizer.getRegularToolSphereAppearance();

        elbowSphereRenderingAttributes = new RenderingAttributes();
        // Without this capability, setVisible could not change visibility once the appearance is
        // part of a live scene.
        elbowSphereRenderingAttributes.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
        elbowSphereApearance.setRenderingAttributes(elbowSphereRenderingAttributes);

        branchGroup = new BranchGroup();
        // Both capabilities let update add and replace sub-branches after the root has been added
        // to a live scene.
        branchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        branchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        // Gives update a non-null group to detach on its first call; this one is never attached to
        // the root.
        subBranchGroup = new BranchGroup();

        return branchGroup;
    }


    @Override
    public void initialize() {
    }

    @Override
    public void clearVisualization() {
        setVisible(false);
    }

    @Override
    public void displayProximity(Pose6d tcpPose) {
        // Only refreshes the geometry; the pose argument is ignored and visibility is left
        // unchanged.
        update();
    }

    public void update() {
        // Do nothing if the elbow sphere has not moved
        ElbowPosition elbowPosition = elbowPositionProvider.get();
        Vector3d elbowCenter        = elbowPosition.getPosition().toVector3d();

        // epsilonEquals compares each coordinate separately. For example, a move from (0.5, 0,
        // 0.3) to (0.5005, 0, 0.3) differs by 0.0005 and skips the rebuild.
        if (cachedElbowCenterPosition.epsilonEquals(elbowCenter, 0.001)) // 1mm tolerance
            return;

        // Lock in changes
        cachedElbowCenterPosition.set(elbowCenter);

        // Update elbow sphere rendering
        subBranchGroup.detach();
        // Each update builds a fresh group with ALLOW_DETACH, so the next update can remove it
        // from the live root.
        subBranchGroup = new BranchGroup();
        subBranchGroup.setCapability(BranchGroup.ALLOW_DETACH);

        TransformGroup individualSphereTransformGroup = new TransformGroup();
        // The radius is clamped to at least 0.01 in SI units. A reported radius of 0 or less still
        // draws a sphere of 0.01.
        individualSphereTransformGroup.addChild(new Sphere((float) Math.max(0.01, elbowPosition.getRadius().getIn(Length.Unit.SI)), elbowSphereApearance));

        Transform3D individualSphereTransformation = new Transform3D();
        // The Sphere is centred on its group's origin, so this translation alone places it at the
        // elbow.
        individualSphereTransformation.setTranslation(elbowCenter);
        individualSphereTransformGroup.setTransform(individualSphereTransformation);
        subBranchGroup.addChild(individualSphereTransformGroup);

        // Attaching the new group to the root is the step that makes the rebuilt sphere part of
        // the scene.
        branchGroup.addChild(subBranchGroup);
    }

    /**
     * Depends on getElementNode having created the rendering attributes.
     */
    public void setVisible(boolean visible) {
        elbowSphereRenderingAttributes.setVisible(visible);
    }

    public boolean isVisible(){
        return elbowSphereRenderingAttributes.getVisible();
    }

    /**
     * Runnable adapter that calls update on each run; the panel registers it with the canvas
     * through alwaysRun.
     */
    public static class Update implements Runnable {
        private final ElbowSphereVisualizer elbowSphereVisualizer;

        public Update(ElbowSphereVisualizer elbowSphereVisualizer) {
            this.elbowSphereVisualizer = elbowSphereVisualizer;
        }

        @Override
        public void run() {
            elbowSphereVisualizer.update();
        }
    }
}
