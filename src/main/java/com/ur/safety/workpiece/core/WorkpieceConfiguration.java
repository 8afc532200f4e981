package com.ur.safety.workpiece.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.math.Angle;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetySetupComponent;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * The tool spheres and the tool direction of the safety setup. The controller gets the spheres and
 * the direction angles; the names and ids are kept for the user only.
 */
public class WorkpieceConfiguration implements SafetySetupComponent, PropertyChangeSite {

    private static final String WORKPIECES_PROPERTY = "workpieces";
    private static final String TOOL_ORIENTATION_PROPERTY = "toolOrientation";

    /**
     * Marks a sphere slot that is not in use; its center is not a number, so it is never drawn at
     * a position nor counted as a defined sphere. Compare by identity.
     */
    public static final Workpiece DISABLED_WORKPIECE = new Workpiece("Disabled", null,
            new Sphere(new Vector3(Double.NaN, Double.NaN, Double.NaN), Length.ZERO));

    /**
     * Only ever replaced by an unmodifiable list, so getWorkpieces can hand out the stored list
     * itself.
     */
    private List<Workpiece> workpieces = Collections.emptyList();
    /**
     * Default direction: straight along +Z, typed in, with no source TCP.
     */
    private ToolOrientation toolOrientation = new ToolOrientation(null, SphericalUnitVector.Z_AXIS);

    /**
     * Transient, so Java serialization skips the listeners.
     */
    private final transient URPropertyChangeSupport changeSupport;

    public WorkpieceConfiguration() {
        this.changeSupport = new URPropertyChangeSupport(this);
    }

    /**
     * An unmodifiable list; change it with setWorkpieces.
     */
    public List<Workpiece> getWorkpieces() {
        return workpieces;
    }

    /**
     * Keeps a copy of the list, so later changes to the given list have no effect here. An equal
     * list changes nothing and fires no event.
     */
    public void setWorkpieces(List<Workpiece> newWorkpieces) {
        // Exact comparison through Workpiece.equals, names and ids included. A null list is never
        // equal here and then fails when it is copied below.
        if (workpieces.equals(newWorkpieces)) {
            return;
        }
        List<Workpiece> oldValue = workpieces;
        workpieces = Collections.unmodifiableList(new ArrayList<>(newWorkpieces));
        // The event carries the stored unmodifiable copy as its new value, so listeners cannot
        // change the configuration through it.
        fireEvent(new PropertyChangeEvent(this, WORKPIECES_PROPERTY, oldValue, workpieces));
    }

    public int getNumberOfToolSpheres() {
        // Counts every entry, including disabled ones and spheres with NaN centers; see
        // getDefinedToolSpheres for the spheres in use.
        return workpieces.size();
    }

    /**
     * The spheres of the workpieces, in the same order.
     */
    public List<Sphere> getToolSpheres() {
        List<Sphere> result = new ArrayList<>(workpieces.size());
        for (Workpiece each : workpieces) {
            result.add(each.sphere);
        }
        return result;
    }

    /**
     * Replaces the workpieces by unnamed ones without a TCP id, as the controller sends them.
     */
    public void setToolSpheres(List<Sphere> spheres) {
        List<Workpiece> newWorkpieces = new ArrayList<>(spheres.size());
        for (Sphere each : spheres) {
            // Names and ids are dropped. Setting the same spheres onto named workpieces therefore
            // still counts as a change and fires an event.
            newWorkpieces.add(new Workpiece(null, null, each));
        }
        setWorkpieces(newWorkpieces);
    }

    /**
     * The spheres in use: neither the disabled entry nor any sphere without a valid center.
     */
    public Iterable<Sphere> getDefinedToolSpheres() {
        List<Sphere> result = new ArrayList<>();
        for (Workpiece each : workpieces) {
            Vector3 center = each.sphere.center;
            // The identity test catches the disabled marker, and the NaN tests catch any other
            // entry whose center is unset.
            if (each != DISABLED_WORKPIECE && !Double.isNaN(center.x()) && !Double.isNaN(center.y()) && !Double.isNaN(center.z())) {
                result.add(each.sphere);
            }
        }
        return result;
    }

    public ToolOrientation getToolOrientation() {
        return toolOrientation;
    }

    /**
     * A null TCP id means the direction was typed in rather than taken from a TCP.
     */
    public void updateToolOrientation(UUID sourceTCPId, SphericalUnitVector direction) {
        ToolOrientation newValue = new ToolOrientation(sourceTCPId, direction);
        // Exact comparison, so an equivalent direction given by other angles is still stored and
        // fires an event.
        if (newValue.equals(toolOrientation)) {
            return;
        }
        ToolOrientation oldValue = toolOrientation;
        toolOrientation = newValue;
        fireEvent(new PropertyChangeEvent(this, TOOL_ORIENTATION_PROPERTY, oldValue, toolOrientation));
    }

    public void updateToolOrientation(UUID sourceTCPId, Angle inclination, Angle azimuth) {
        updateToolOrientation(sourceTCPId, new SphericalUnitVector(inclination, azimuth));
    }

    @Override
    public boolean isReducedModeDefined() {
        // The tool spheres and direction have no separate reduced-mode values.
        return false;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public void fireEvent(PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }

    /**
     * Each sphere as x, y, z and radius in meters, one after the other.
     */
    private double[] toolSpheresAsArray() {
        // Four numbers per sphere, so two spheres give an array of 8. Disabled entries add NaN
        // coordinates and a radius of 0.
        double[] result = new double[4 * workpieces.size()];
        int i = 0;
        for (Workpiece each : workpieces) {
            result[i++] = each.sphere.center.x();
            result[i++] = each.sphere.center.y();
            result[i++] = each.sphere.center.z();
            result[i++] = each.sphere.radius.getIn(Length.Unit.SI);
        }
        return result;
    }

    private double[] toolDirectionAsArray() {
        SphericalUnitVector direction = toolOrientation.sphericalDirection;
        return new double[] { direction.inclination.asDouble(), direction.azimuth.asDouble() };
    }

    @Override
    public int hashCode() {
        // Built from the same two arrays as equals, so names, ids and the source TCP do not affect
        // the hash.
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).append(toolSpheresAsArray())
                .append(toolDirectionAsArray()).toHashCode();
    }

    /**
     * Compares what reaches the controller, the spheres and the direction angles, with tolerance
     * 1e-05; names and ids are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WorkpieceConfiguration)) {
            return false;
        }
        WorkpieceConfiguration other = (WorkpieceConfiguration) obj;
        return new EqualsBuilder(1e-05)
                .append(toolSpheresAsArray(), other.toolSpheresAsArray())
                .append(toolDirectionAsArray(), other.toolDirectionAsArray())
                .isEquals();
    }

    /**
     * Like equals, and the names, ids and the direction's source TCP must match as well.
     */
    @Override
    public boolean completelyEquals(Object obj) {
        if (!equals(obj)) {
            return false;
        }
        WorkpieceConfiguration other = (WorkpieceConfiguration) obj;
        // Runs only after equals has held, and pairs workpieces by position.
        for (int i = 0; i < workpieces.size(); i++) {
            Workpiece mine = workpieces.get(i);
            Workpiece theirs = other.workpieces.get(i);
            if (!Objects.equals(mine.name, theirs.name) || !Objects.equals(mine.id, theirs.id)) {
                return false;
            }
        }
        // Only the source id is left to check, because equals has already compared the direction
        // angles.
        return Objects.equals(toolOrientation.sourceTCPId, other.toolOrientation.sourceTCPId);
    }
}
