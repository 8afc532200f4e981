/*
 * Builds and keeps up to date a Java 3D subtree with one translucent sphere per workpiece, placed
 * relative to the robot's output flange. getElementNode creates the root group, the visibility
 * wrapper and the listeners, then draws the spheres once; before that, setVisible and
 * updateToolSpheres return early. The spheres are rebuilt from scratch in a fresh detachable group
 * when the workpiece configuration fires a property change, when the highlight changes, or when
 * the flange pose moves past the tolerance. A safety load moves the property listener to the new
 * configuration and clears the highlight. Poses arrive through update, displayProximity or the
 * Update runnable.
 */
package com.ur.safety.workpiece.infrastructure;

import com.sun.j3d.utils.geometry.Sphere;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.MaterialDB;
import com.ur.polyscope.visualizer.SetVisibilityDecorator;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.util.event.EventManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.inject.Inject;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class ToolSphereVisualizer implements ElementsVisualizer {
    /**
     * Lower bound on the radius in SI units, so a zero or tiny radius still draws a sphere.
     */
    public static final double MINIMUM_SPHERE_RADIUS = 0.01;
    /**
     * Tolerance passed to epsilonEquals; flange moves smaller than this skip the rebuild.
     */
    public static final double POSE_CHANGE_TOLERANCE = 0.001;

    private final EventManager eventManager;
    private final SafetySettingsLookupService safetyLookup;
    private SetVisibilityDecorator visibilityDecorator;
    private BranchGroup sphereBranchGroup;
    private BranchGroup subSphereBranchGroup;
    private Appearance sphereAppearance;
    private Appearance highlightedSphereAppearance;
    private WorkpieceConfigurationListener listener;
    /**
     * Pose the spheres were last built for, compared with each new pose in update.
     */
    private Pose6d cachedOutputFlangePose = new Pose6d();
    /**
     * Index in the workpiece list drawn with the highlighted appearance; -1 highlights none.
     */
    private int highlighted = -1;

    @Inject
    private ToolSphereVisualizer(EventManager eventManager,
            SafetySettingsLookupService safetyLookup) {
        this.eventManager = eventManager;
        this.safetyLookup = safetyLookup;
    }

    @Override
    public Node getElementNode() {
        /*
         * if node has already been created, return the node
         */
        if (isInitialized()) {
            // Later calls return the same node after detaching it; the listeners and groups below
            // are created only on the first call.
            visibilityDecorator.detach();
            return visibilityDecorator.getJ3DNode();
        }

        WorkpieceConfiguration configuration = safetyLookup.getSafetySetup()
                .getComponent(WorkpieceConfiguration.class);
        listener = new WorkpieceConfigurationListener(configuration);
        // Registered once; each safety load moves the property listener to the new configuration
        // and resets the highlight, since the old index refers to the previous list.
        eventManager.addStrongListener(SafetyChangeListener.class,
            new SafetyChangeListener.Template() {
                @Override
                public void safetyLoaded(SafetySetup setup) {
                    listener.setWorkpieceConfiguration(setup
                            .getComponent(WorkpieceConfiguration.class));
                    ToolSphereVisualizer.this.highlighted = -1;
                }
            });
        // Placeholder so the first rebuild has a group to detach.
        subSphereBranchGroup = new BranchGroup();
        sphereAppearance = getRegularToolSphereAppearance();
        highlightedSphereAppearance = getHighlightedToolSphereAppearance();

        // Create a root Branch Group
        sphereBranchGroup = new BranchGroup();
        // Children write and extend let the sub group be swapped after the root is live.
        sphereBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        sphereBranchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        // From here isInitialized is true, so the call below really draws.
        visibilityDecorator = new SetVisibilityDecorator(new Node[]{sphereBranchGroup});
        // create the sphere and transform it
        updateToolSpheres();

        return visibilityDecorator.getJ3DNode();
    }

    public void setVisible(boolean visible) {
        if (!isInitialized()) {
            return;
        }

        visibilityDecorator.setVisible(visible);
    }

    public void highlight(int index) {
        highlighted = index;
        updateToolSpheres();
    }

    private void updateToolSpheres() {
        // Takes the latest robot state's flange pose, so rebuilds from a highlight or
        // configuration change do not use the pose last given to update.
        updateToolSpheres(RobotState.getLatestRobotState().getOutputFlangePose());
    }

    private void updateToolSpheres(Pose6d toolFlangePose) {
        if (!isInitialized()) {
            return;
        }

        WorkpieceConfiguration workpieceConfiguration = safetyLookup.getSafetySetup()
                .getComponent(WorkpieceConfiguration.class);

        List<Workpiece> workpieces = workpieceConfiguration.getWorkpieces();

        // The old spheres go by detaching their whole group; the new group gets ALLOW_DETACH so
        // the next rebuild can remove it the same way.
        subSphereBranchGroup.detach();
        subSphereBranchGroup = new BranchGroup();
        subSphereBranchGroup.setCapability(BranchGroup.ALLOW_DETACH);

        cachedOutputFlangePose = toolFlangePose;

        for (Workpiece each : workpieces) {
            Point3d offset = new Point3d();

            // A center with any NaN coordinate is drawn at the flange origin.
            if (Double.isNaN(each.sphere.center.x()) ||
                    Double.isNaN(each.sphere.center.y()) ||
                    Double.isNaN(each.sphere.center.z())) {
                offset.x = 0;
                offset.y = 0;
                offset.z = 0;
            } else {
                offset.x = each.sphere.center.x();
                offset.y = each.sphere.center.y();
                offset.z = each.sphere.center.z();
            }

            // create a new transform group for each sphere
            TransformGroup individualSphereTransformGroup = new TransformGroup();

            // indexOf returns the first equal entry, so a workpiece's position is that of its
            // first equal element in the list.
            if (workpieces.indexOf(each) == highlighted) {
                // The radius is clamped from below, e.g. 0.004 draws as 0.01, and cast to float
                // for Sphere.
                individualSphereTransformGroup.addChild(new Sphere(
                        (float) Math.max(MINIMUM_SPHERE_RADIUS,
                            each.sphere.radius.getIn(Length.Unit.SI)),
                        highlightedSphereAppearance));
            } else {
                individualSphereTransformGroup.addChild(new Sphere(
                        (float) Math.max(MINIMUM_SPHERE_RADIUS,
                            each.sphere.radius.getIn(Length.Unit.SI)),
                        sphereAppearance));
            }

            // The flange transform maps the center offset to a world point, which then replaces
            // the translation while the rotation stays the flange's; with identity rotation and
            // the flange at (0,0,1), an offset (0,0,0.1) lands at (0,0,1.1).
            Transform3D individualSphereTransformation = cachedOutputFlangePose.getTransform3D();

            individualSphereTransformation.transform(offset);
            individualSphereTransformation.setTranslation(new Vector3d(offset));

            individualSphereTransformGroup.setTransform(individualSphereTransformation);

            subSphereBranchGroup.addChild(individualSphereTransformGroup);
        }

        sphereBranchGroup.addChild(subSphereBranchGroup);
    }

    public void update(Pose6d toolFlangePose6d) {
        RobotState robotState = RobotState.getLatestRobotState();
        // Visibility follows whether position data has arrived, on every call and before the
        // tolerance check.
        setVisible(robotState.hasReceivedPositionData);

        // Rebuilds only when the pose moved by more than POSE_CHANGE_TOLERANCE from the last drawn
        // one.
        if (!toolFlangePose6d.epsilonEquals(cachedOutputFlangePose,
                    POSE_CHANGE_TOLERANCE)) {
            updateToolSpheres(toolFlangePose6d);
            cachedOutputFlangePose.set(toolFlangePose6d);
        }
    }

    private boolean isInitialized() {
        return visibilityDecorator != null;
    }

    public static Appearance getRegularToolSphereAppearance() {
        // Java 3D transparency 0 is opaque, so the highlighted sphere (0.2) draws more solid than
        // the regular one (0.5).
        return getToolSphereAppearance(new Appearance(), 0.5f);
    }

    public static Appearance getHighlightedToolSphereAppearance() {
        return getToolSphereAppearance(new Appearance(), 0.2f);
    }

    /**
     * Copies every attribute from the base appearance except transparency and material, which are
     * set here; both callers pass a new Appearance, so only those two differ from defaults.
     */
    private static Appearance getToolSphereAppearance(Appearance baseAppearance,
            float transparency) {
        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(
            baseAppearance.getColoringAttributes());
        appearance.setLineAttributes(baseAppearance.getLineAttributes());
        appearance.setPointAttributes(baseAppearance.getPointAttributes());
        appearance.setPolygonAttributes(
            baseAppearance.getPolygonAttributes());
        appearance.setRenderingAttributes(
            baseAppearance.getRenderingAttributes());

        TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
        transparencyAttributes.setTransparencyMode(
            TransparencyAttributes.FASTEST);
        transparencyAttributes.setTransparency(transparency);
        appearance.setTransparencyAttributes(transparencyAttributes);

        appearance.setMaterial(
            MaterialDB.get(MaterialDB.MaterialID.BROWN_PLASTIC));

        appearance.setTexture(baseAppearance.getTexture());
        appearance.setTextureAttributes(
            baseAppearance.getTextureAttributes());
        appearance.setTexCoordGeneration(
            baseAppearance.getTexCoordGeneration());
        appearance.setTextureUnitState(
            baseAppearance.getTextureUnitState());

        return appearance;
    }

    @Override
    public void initialize() {
        // nop
    }

    @Override
    public void clearVisualization() {
        setVisible(false);
    }

    @Override
    public void displayProximity(Pose6d tcpPose) {
        // Unlike ToolSphereProximityVisualizer, this shows the spheres whenever position data
        // exists, whatever the proximity.
        Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;
        Pose6d toolFlange = tcpPose.getPoseWithModifiedOffset(tcpOffset, new Pose6d());
        update(toolFlange);
    }

    /**
     * Runnable that reads the latest output flange pose and passes it to update on the visualizer
     * it was built with.
     */
    public static class Update implements Runnable {
        private final ToolSphereVisualizer toolSphereVisualizer;

        public Update(ToolSphereVisualizer toolSphereVisualizer) {
            this.toolSphereVisualizer = toolSphereVisualizer;
        }

        @Override
        public void run() {
            RobotState robotState = RobotState.getLatestRobotState();
            Pose6d currentOutputFlangePose = robotState.getOutputFlangePose();
            toolSphereVisualizer.update(currentOutputFlangePose);
        }
    }

    /**
     * Keeps one configuration subscribed at a time and redraws on any property change from it.
     */
    private class WorkpieceConfigurationListener
        implements PropertyChangeListener {
        private WorkpieceConfiguration workpieceConfiguration = null;

        WorkpieceConfigurationListener(
                WorkpieceConfiguration workpieceConfiguration) {
            setWorkpieceConfiguration(workpieceConfiguration);
        }

        /**
         * Stops listening to the previous workpiece configuration and starts
         * listening to the given one.
         */
        void setWorkpieceConfiguration(
                WorkpieceConfiguration workpieceConfiguration) {
            // Unsubscribing first keeps a replaced configuration from triggering redraws.
            removeListener();
            this.workpieceConfiguration = workpieceConfiguration;
            // The argument is dereferenced here, so it must not be null.
            workpieceConfiguration.addPropertyChangeListener(this);
        }

        private void removeListener() {
            if (workpieceConfiguration != null) {
                workpieceConfiguration.removePropertyChangeListener(this);
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The redraw uses the latest robot pose, not the last pose given to update.
            ToolSphereVisualizer.this.updateToolSpheres();
        }
    }
}
