/*
 * Holds the robot's safety configuration as one component per component type, each paired with the
 * contribution that created it and that later copies, reads and renders it. Loading goes through
 * readFrom, which picks a checksum version and rebuilds every component, moving registered
 * property listeners to the replacements. Saving goes through copyTo, and toString builds the
 * controller-format text wrapped in SafetyParameters markers. Equality is delegated to reflective
 * builders, with completelyEquals adding a per-component comparison.
 */
package com.ur.safety;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.monitor.RobotState;
import com.ur.polyscope.viewfacade.installation.InstallationComponent;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import gui.program.Options;
import gui.program.Persistable;
import gui.program.PrimitiveDictionary;
import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * The safety setup contains all safety configuration of the robot
 */
public class SafetySetup //
        implements InstallationComponent, Persistable, PropertyChangeSite {

    public Class<?> getType() {
        return SafetySetup.class;
    }

    public static final String SAFETY_CRC_VERSION_KEY = "version";

    /**
     * readFrom looks up SAFETY_CRC_VERSION_KEY inside this section to choose the checksum version.
     */
    public static final String SAFETY_CHECKSUM_SECTION = "Safety Checksum";
    public static final String SAFETY_CRC_KEY = "crc";

    private final transient URPropertyChangeSupport changeSupport;
    private final transient SafetyControlBoardVersionSite versionSite;
    /**
     * Every listener added to the setup is remembered here so that readFrom can move it onto
     * replacement components.
     */
    private final transient List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

    private final ComponentContainer components;

    @Inject
    public SafetySetup(SafetyControlBoardVersionSite versionSite, Set<SafetySetupContribution> contributions) {
        this.versionSite = versionSite;
        this.changeSupport = new URPropertyChangeSupport(this);
        this.components = new ComponentContainer();

        Map<Class<?>, SafetySetupContribution<?>> contributionMap = new HashMap<Class<?>, SafetySetupContribution<?>>();
        for (SafetySetupContribution each : contributions) {
            components.add(each, each.createDefaultComponent());
        }
    }

    /*************************************************************************
     *************************** COMPONENT METHODS ***************************
     *************************************************************************/

    /**
     * Lookup a component in the safety setup
     * @param <T> Type of component to get
     * @param type The class corresponding to the type
     * @throws ClassCastException - if componentType does not match the component stored for it
     */
    public <T extends SafetySetupComponent> T getComponent(Class<T> type) {
        // Returns null for a type with no stored component.
        return components.getComponent(type);
    }

    /**
     * Add a component to the safety setup
     * @param <T> Type of component to set
     * @param type The class corresponding to the type
     * @param component The component instance
     */
    @Deprecated
    public <T extends SafetySetupComponent> void setComponent(Class<T> type, T component) {
        // Replaces only the component: the contribution registered for the type stays, and
        // listeners are not moved onto the new object.
        components.set(type, component);
    }

    /**
     * Text representation of this safety setup.
     */
    public String writeAsString() {
        // Same text as toString, which is the controller representation with its header lines.
        return toString();
    }

    public static boolean isReducedModeEnabled() {
        // Reads the latest robot state rather than this setup, so it reports whether reduced mode
        // is active, not whether it is configured.
        return RobotState.getLatestRobotState().reducedModeActive;
    }

    public boolean isReducedModeDefined() {
        // True as soon as any component defines a reduced mode; false for a setup with no
        // components.
        for (SafetySetupComponent each : components.components()) {
            if (each.isReducedModeDefined()) {
                return true;
            }
        }
        return false;
    }

    /*************************************************************************
     *************************** PROPERTY CHANGE CONFIGURATION ***************
     *************************************************************************/

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are attached to the components present now; components replaced later by
        // readFrom get them as well.
        listeners.add(listener);
        changeSupport.addPropertyChangeListener(listener);

        // Listeners are also attached to each current component so that component property events
        // reach them directly.
        for (SafetySetupComponent each : components.components()) {
            each.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing the listener from the list as well keeps readFrom from reattaching it to new
        // components.
        listeners.remove(listener);
        changeSupport.removePropertyChangeListener(listener);

        for (SafetySetupComponent each : components.components()) {
            each.removePropertyChangeListener(listener);
        }
    }

    @Override
    public void fireEvent(PropertyChangeEvent evt) {
        // Only listeners registered with changeSupport receive this event; component listeners are
        // not involved here.
        changeSupport.firePropertyChange(evt);
    }

    /*************************************************************************
     *************************** PERSISTABLE CONFIGURATION *******************
     *************************************************************************/

    @Override
    public void copyTo(Options options) {
        // Each component is written by the contribution stored for its type, in HashMap order.
        for (Class<? extends SafetySetupComponent> each : components.componentTypes()) {
            copyComponentTo(each, options);
        }
    }

    private <T extends SafetySetupComponent> void copyComponentTo(Class<T> componentType, Options options) {
        T component = components.getComponent(componentType);
        SafetySetupContribution<T> contribution = components.getContribution(componentType);
        contribution.copyToOptions(component, options);
    }

    @Override
    public void readFrom(Options options) {
        // The version comes from the version key of the Safety Checksum section. When that key is
        // absent, it falls back to the latest version the board's feature support reports. Every
        // component is then rebuilt from the options with that version.
        PrimitiveDictionary safetyChecksumProperties = options.getSection(SAFETY_CHECKSUM_SECTION);
        ChecksumVersion defaultChecksumVersion = versionSite.getSafetyFeatureSupport().latestChecksum();
        ChecksumVersion version = ChecksumVersion.fromString(safetyChecksumProperties.getString(SafetySetup.SAFETY_CRC_VERSION_KEY, defaultChecksumVersion.toString()));

        for (Class<? extends SafetySetupComponent> each : components.componentTypes()) {
            readComponentFrom(each, options, version);
        }
    }

    /**
     * Each tracked listener is moved from the old component to the new one before the new one is
     * stored, so listeners keep getting events after a reload. The contribution is re-added under
     * its own component type.
     */
    private <T extends SafetySetupComponent> void readComponentFrom(Class<T> componentType, Options options, ChecksumVersion version) {
        SafetySetupContribution<T> contribution = components.getContribution(componentType);
        T oldComponent = components.getComponent(componentType);
        T newComponent = contribution.readFromOptions(version, options);
        for (PropertyChangeListener each : listeners) {
            oldComponent.removePropertyChangeListener(each);
            newComponent.addPropertyChangeListener(each);
        }
        components.add(contribution, newComponent);
    }

    /*************************************************************************
     *************************** Java OBJECT CONFIGURATION *******************
     *************************************************************************/

    @Override
    public int hashCode() {
        // equals and hashCode use separate builders, one with a tolerance of 1e-05 and one with
        // URMath.HASH_CODE_PRECISION, so a change to one must be matched in the other.
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }

    @Override
    public String toString() {
        // Uses each contribution's controller representation, not the options written by copyTo.
        // The result is wrapped in header comment lines and two SafetyParameters markers.
        Options options = new Options();
        for (Class<? extends SafetySetupComponent> each : components.componentTypes()) {
            copyControllerRepresentationTo(each, options);
        }

        StringWriter optionsString = new StringWriter();
        options.save(optionsString);
        return "# Beware: This file is auto-generated from PolyScope.\n"
                + "# NOTE: The SafetyParameters section is protected by a CRC checksum, please use the supplied tool\n\n"
                + "## SafetyParameters ##\n"
                + optionsString.toString()
                + "\n## SafetyParameters ##\n";
    }

    private <T extends SafetySetupComponent> void copyControllerRepresentationTo(Class<T> componentType, Options options) {
        T component = components.getComponent(componentType);
        SafetySetupContribution<T> contribution = components.getContribution(componentType);
        contribution.copyControllerRepresentationTo(component, options);
    }

    /*************************************************************************
     *************************** COMPLETELY EQUALS MEHTODS *******************
     *************************************************************************/

    /**
     * Detects whether this setup is completely equal to the specified setup.
     * To be completely equal means, that all inherited and overridden equals methods 
     * from this class and all components of this class must be equal to the setup passed
     * in. 
     */
    public boolean completelyEquals(Object obj) {
        // equals is checked first; after that each component's completelyEquals must also hold.
        if (!equals(obj)) {
            return false;
        }

        SafetySetup other = (SafetySetup) obj;

        // Only the component types of this setup are iterated and looked up in the other setup.
        for (Class<? extends SafetySetupComponent> each : components.componentTypes()) {
            SafetySetupComponent component = components.getComponent(each);
            SafetySetupComponent otherComponent = other.components.getComponent(each);

            if (!component.completelyEquals(otherComponent)) {
                return false;
            }
        }

        return true;
    }

    @SuppressWarnings("rawtypes")
    private class ComponentContainer {

        private final Map<Class<? extends SafetySetupComponent>, SafetySetupComponent> components = new HashMap<Class<? extends SafetySetupComponent>, SafetySetupComponent>();
        private final transient Map<Class<?>, SafetySetupContribution<?>> contributions = new HashMap<Class<?>, SafetySetupContribution<?>>();

        /**
         * Both maps are keyed by the contribution's component type, so adding again for a type
         * replaces both entries.
         */
        public <T extends SafetySetupComponent> void add(SafetySetupContribution<T> contribution, T component) {
            contributions.put(contribution.getComponentType(), contribution);
            components.put(contribution.getComponentType(), component);
        }

        public Iterable<SafetySetupComponent> components() {
            // Both views come straight from a HashMap, so their iteration order, and with it the
            // section order in copyTo and toString, is not fixed.
            return components.values();
        }

        public Iterable<Class<? extends SafetySetupComponent>> componentTypes() {
            return components.keySet();
        }

        @SuppressWarnings("unchecked")
        public <T> T getComponent(Class<T> componentType) {
            return (T) components.get(componentType);
        }

        @SuppressWarnings("unchecked")
        public <T extends SafetySetupComponent> SafetySetupContribution<T> getContribution(Class<T> componentType) {
            return (SafetySetupContribution<T>) contributions.get(componentType);
        }

        @SuppressWarnings({ "unchecked" })
        @Deprecated
        public <T extends SafetySetupComponent> void set(Class<T> type, T component) {
            // Only the components map changes; contributions keeps its existing entry for the
            // type, or has none.
            components.put(type, component);
        }

        @Override
        public int hashCode() {
            // Only the components map takes part in hashCode and equals; contributions are
            // ignored.
            return components.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            return (other instanceof ComponentContainer && components.equals(((ComponentContainer) other).components));
        }

    }
}
