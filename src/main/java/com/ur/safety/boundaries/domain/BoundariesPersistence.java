/*
 * Saves and loads the safety boundary settings, a fixed number of boundary planes plus one tool
 * orientation limit, to and from named sections of an options store. It also prepares G3 data for
 * G5. Writing uses the single writer of each persistence. Reading parses the version from the
 * "Safety Checksum" section and uses the first registered reader whose canRead accepts it. Shared
 * template classes handle the keys common to both generations, while G3 subclasses add a tcpOffset
 * entry and G5 subclasses add elbowRestricted, split at VERSION_5_0. The G3 factory reads and
 * writes only G3 format; the G5 factory writes G5 format but reads both.
 */
package com.ur.safety.boundaries.domain;

import com.ur.lang.NamingUtils;
import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.persistence.DictionaryPersistence;
import com.ur.safety.persistence.DictionaryPersistenceBuilder;
import com.ur.safety.persistence.DictionaryReader;
import com.ur.safety.persistence.DictionaryWriter;

import gui.program.Dictionary;
import gui.program.Options;
import gui.program.OptionsSection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BoundariesPersistence implements SafetySetupConverter<SafetyBoundaries> {

    /**
     * Section name for the single tool orientation limit; boundary planes instead get one section
     * per index from getBoundaryPlaneSectionName.
     */
    private static final String TOOL_ORIENTATION_SECTION = "SafetyLimits ToolOrientation";

    private final DictionaryPersistence<BoundaryPlane> planePersistence;
    private final DictionaryPersistence<ToolOrientationLimit> toolOrientationPersistence;

    /**
     * Private, so instances come only from createG3Persistence and createG5Persistence, which pair
     * each writer with matching readers.
     */
    private BoundariesPersistence(DictionaryPersistence<BoundaryPlane> planePersistence, DictionaryPersistence<ToolOrientationLimit> toolOrientationPersistence) {
        this.planePersistence = planePersistence;
        this.toolOrientationPersistence = toolOrientationPersistence;
    }

    /**
     * Writes plane indices 0 to NUMBER_OF_BOUNDARY_PLANES - 1, each into its own section (index 2
     * goes to "SafetyLimits BoundaryPlane2"), then the tool orientation limit; the format is
     * whichever writer the factory registered.
     */
    public void copyToOptions(SafetyBoundaries boundaries, Options options) {
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES; i++) {
            BoundaryPlane plane = boundaries.getBoundaryPlane(i);
            planePersistence.getWriter().write(plane, options.getSection(getBoundaryPlaneSectionName(i)));
        }

        toolOrientationPersistence.getWriter().write(boundaries.getToolOrientationLimit(), options.getSection(TOOL_ORIENTATION_SECTION));
    }

    /**
     * Fills the existing plane and limit objects in place rather than creating new ones; keys
     * missing from a section fall back to the readers' defaults.
     */
    public void readFromOptions(SafetyBoundaries boundaries, Options options) {
        // The version is parsed once and used for every plane and the limit, so all sections of
        // one store go through the same reader generation; a store without a version key is read
        // as "1.0".
        ChecksumVersion version = ChecksumVersion.fromString(options.getSection("Safety Checksum").getString("version", "1.0"));

        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES; i++) {
            BoundaryPlane plane = boundaries.getBoundaryPlane(i);
            readFrom(version, plane, options.getSection(getBoundaryPlaneSectionName(i)));
        }

        readFrom(version, boundaries.getToolOrientationLimit(), options.getSection(TOOL_ORIENTATION_SECTION));
    }

    @Override
    public Class<SafetyBoundaries> getComponentType() {
        return SafetyBoundaries.class;
    }

    /**
     * Adapts G3 boundaries for G5: every plane gets an elbow extension set to false and a
     * shortened, unique name, and the tool orientation limit's extension is replaced by
     * NULL_EXTENSION.
     */
    @Override
    public void convertToG5(SafetyBoundaries boundaries) {
        Set<String> planeNames = new HashSet<>();
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES; i++) {
            BoundaryPlane plane = boundaries.getBoundaryPlane(i);
            // Replaces whatever extension the plane held, so any G3 tcp offset stored there is
            // dropped.
            plane.setExtension(new BoundaryPlane.ElbowExtension(false));

            String truncatedName = NamingUtils.truncateName(plane.getName());
            // Uniqueness is checked after truncating because truncation can make two different
            // names equal; adding each fixed name to planeNames lets later planes avoid names
            // already taken by earlier ones.
            String fixedName = NamingUtils.createUniqueName(truncatedName, planeNames);
            planeNames.add(fixedName);
            plane.setName(fixedName);
        }

        boundaries.getToolOrientationLimit().setExtension(ToolOrientationLimit.NULL_EXTENSION);
    }

    /**
     * Lists display texts for the G3 safety items in use: the planes text appears at most once
     * however many planes are enabled, because the loop stops at the first one, followed by the
     * tool orientation text if that limit is enabled. The list is empty when nothing is defined
     * and enabled.
     */
    @Override
    public List<String> getAffectedG3SafetyItems(SafetyBoundaries boundaries, SafetyTextResource textResource) {
        List<String> affectedG3SafetyItems = new ArrayList<>();
        for (int i = 0; i < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES; i++) {
            if (boundaries.getBoundaryPlane(i).isDefinedAndEnabled()) {
                affectedG3SafetyItems.add(textResource.safetyPlanes());
                break;
            }
        }

        if (boundaries.getToolOrientationLimit().isDefinedAndEnabled()) {
            affectedG3SafetyItems.add(textResource.toolOrientationLimit());
        }

        return affectedG3SafetyItems;
    }

    /**
     * Tries readers in the order the factory registered them and uses only the first match. If
     * none accepts the version it throws IllegalArgumentException, so a G3 persistence cannot load
     * a store of version 5.0 or later.
     */
    private void readFrom(ChecksumVersion version, BoundaryPlane plane, OptionsSection dictionary) {
        for (DictionaryReader<BoundaryPlane> each : planePersistence.getReaders()) {
            if (each.canRead(version)) {
                each.read(plane, dictionary);
                return;
            }
        }
        throw new IllegalArgumentException(String.format("No boundary plane reader found for safety setup version \"%s\"", version.toString()));
    }

    /**
     * Same first-match selection as the plane overload, over the tool orientation readers, with
     * the same exception when none matches.
     */
    private void readFrom(ChecksumVersion version, ToolOrientationLimit orientationLimit, OptionsSection dictionary) {
        for (DictionaryReader<ToolOrientationLimit> each : toolOrientationPersistence.getReaders()) {
            if (each.canRead(version)) {
                each.read(orientationLimit, dictionary);
                return;
            }
        }
        throw new IllegalArgumentException(String.format("No tool orientation limit reader found for safety setup version \"%s\"", version.toString()));
    }

    /**
     * Index 0 gives "SafetyLimits BoundaryPlane0"; writing and reading both go through this
     * method, so the section names always agree.
     */
    private String getBoundaryPlaneSectionName(int planeNo) {
        return "SafetyLimits BoundaryPlane" + planeNo;
    }

    /**
     * Template method: write and read handle the keys shared by both generations, then call the
     * TCP and elbow hooks, which each subclass fills or leaves empty. One instance serves as both
     * writer and reader.
     */
    private static abstract class BoundaryPlaneStrategyTemplate implements DictionaryWriter<BoundaryPlane>, DictionaryReader<BoundaryPlane> {
        private static final String NAME = "name";
        private static final String SOURCE_FEATURE_ID = "sourceFeatureId";
        private static final String DISPLACEMENT = "displacement";
        private static final String MODE = "mode";
        private static final String PLANE_NORMAL = "planeNormal";
        private static final String DISTANCE_TO_ORIGIN = "distanceToOrigin";

        @Override
        public void write(BoundaryPlane plane, Dictionary dictionary) {
            dictionary.setString(NAME, plane.getName());
            dictionary.setUUID(SOURCE_FEATURE_ID, plane.getSourceFeatureId());
            // Lengths are stored as plain doubles in SI units; read converts them back with
            // Length.from in the same unit.
            dictionary.setDouble(DISPLACEMENT, plane.getDisplacement().getIn(Length.Unit.SI));
            dictionary.setEnum(MODE, plane.getSafetyMode());
            HessianNormalFormPlane planeParameters = plane.getPlaneParameters();
            double[] planeNormalAsDouble = planeParameters.getPlaneNormal().toDoubleArray();
            dictionary.setDoubleArray(PLANE_NORMAL, planeNormalAsDouble);
            dictionary.setDouble(DISTANCE_TO_ORIGIN, planeParameters.getDistanceToOrigin().getIn(Length.Unit.SI));

            writeTCP(plane, dictionary);

            writeElbow(plane, dictionary);
        }

        @Override
        public void read(BoundaryPlane plane, Dictionary dictionary) {
            // Every key has a default (empty name, null feature id, zero displacement, DISABLED
            // mode, and the DISABLED plane's normal and distance), so a section with no keys
            // yields a disabled plane.
            plane.setName(dictionary.getString(NAME, ""));
            plane.setSourceFeatureId(dictionary.getUUID(SOURCE_FEATURE_ID, null));
            plane.setDisplacement(Length.from(dictionary.getDouble(DISPLACEMENT, 0), Length.Unit.SI));
            plane.setSafetyMode(dictionary.getEnum(MODE, SafetyLimitMode.class, SafetyLimitMode.DISABLED));
            double[] vector = dictionary.getDoubleArray(PLANE_NORMAL, HessianNormalFormPlane.DISABLED.getPlaneNormal().toDoubleArray());
            double distanceToOrigin = dictionary.getDouble(DISTANCE_TO_ORIGIN, HessianNormalFormPlane.DISABLED.getDistanceToOrigin().getIn(Length.Unit.SI));
            // The normal and distance are combined into one new HessianNormalFormPlane, not set
            // separately.
            plane.setHessianNormalPlaneParameters(new HessianNormalFormPlane(Vector3.fromDoubleArray(vector), Length.from(distanceToOrigin, Length.Unit.SI)));

            readTCP(plane, dictionary);

            readElbow(plane, dictionary);
        }

        abstract void writeTCP(BoundaryPlane plane, Dictionary dictionary);
        abstract void readTCP(BoundaryPlane plane, Dictionary dictionary);

        abstract void writeElbow(BoundaryPlane plane, Dictionary dictionary);
        abstract void readElbow(BoundaryPlane plane, Dictionary dictionary);
    }

    private static class G3BoundaryPlaneStrategy extends BoundaryPlaneStrategyTemplate {

        private static final String TCP_OFFSET = "tcpOffset";

        /**
         * Accepts any version below VERSION_5_0, the exact complement of the G5 check, so each
         * version matches exactly one generation.
         */
        @Override
        public boolean canRead(ChecksumVersion version) {
            return !version.atLeast(ChecksumVersion.VERSION_5_0);
        }

        @Override
        void writeTCP(BoundaryPlane plane, Dictionary dictionary) {
            // The offset is written only when set. readTCP leaves the extension untouched when the
            // key is absent, so no key means no offset.
            Pose6d tcpOffset = plane.getExtension(BoundaryPlane.TCPHackExtension.class).getTcpOffset();
            if (tcpOffset != null) {
                dictionary.setDoubleArray(TCP_OFFSET, tcpOffset.toArray());
            }
        }

        @Override
        void readTCP(BoundaryPlane plane, Dictionary dictionary) {
            double[] tcpOffsetAsArray = dictionary.getDoubleArray(TCP_OFFSET, null);
            if (tcpOffsetAsArray != null) {
                plane.getExtension(BoundaryPlane.TCPHackExtension.class).setTcpOffset(new Pose6d(tcpOffsetAsArray));
            }
        }

        /**
         * The G3 format has no elbow entry, so both elbow hooks do nothing.
         */
        @Override
        void writeElbow(BoundaryPlane plane, Dictionary dictionary) {
        }

        @Override
        void readElbow(BoundaryPlane plane, Dictionary dictionary) {
        }
    }

    private static class G5BoundaryPlaneStrategy extends BoundaryPlaneStrategyTemplate {

        private static final String ELBOW_RESTRICTED = "elbowRestricted";

        @Override
        public boolean canRead(ChecksumVersion version) {
            return version.atLeast(ChecksumVersion.VERSION_5_0);
        }

        /**
         * The G5 format stores no TCP offset, so both TCP hooks do nothing.
         */
        @Override
        void writeTCP(BoundaryPlane plane, Dictionary dictionary) {
        }

        @Override
        void readTCP(BoundaryPlane plane, Dictionary dictionary) {
        }

        @Override
        void writeElbow(BoundaryPlane plane, Dictionary dictionary) {
            dictionary.setBoolean(ELBOW_RESTRICTED, plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted());
        }

        @Override
        void readElbow(BoundaryPlane plane, Dictionary dictionary) {
            // A missing elbowRestricted key reads as true, whereas convertToG5 sets false on
            // converted planes.
            plane.getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(dictionary.getBoolean(ELBOW_RESTRICTED, true));
        }
    }

    /**
     * Same template pattern as for planes: the common keys are followed by a single TCP hook.
     * There is no elbow hook.
     */
    private static abstract class ToolOrientationStrategyTemplate implements DictionaryWriter<ToolOrientationLimit>, DictionaryReader<ToolOrientationLimit> {
        private static final String TCP_ORIENTATION_VECTOR = "tcpOrientationVector";
        private static final String MAXIMUM_TCP_ORIENTATION_DEVIATION = "maximumTcpOrientationDeviation";
        private static final String SOURCE_FEATURE_ID = "sourceFeatureId";
        private static final String MODE = "mode";
        private static final String TRANSFORM = "transform";

        @Override
        public void write(ToolOrientationLimit orientationLimit, Dictionary dictionary) {
            double[] vector = orientationLimit.getTCPOrientationVector().toDoubleArray();
            dictionary.setDoubleArray(TCP_ORIENTATION_VECTOR, vector);
            // The deviation is stored as a raw double, with no unit conversion unlike the plane
            // lengths.
            dictionary.setDouble(MAXIMUM_TCP_ORIENTATION_DEVIATION, orientationLimit.getMaximumTcpOrientationDeviation());
            dictionary.setUUID(SOURCE_FEATURE_ID, orientationLimit.getSourceFeatureId());
            dictionary.setEnum(MODE, orientationLimit.getSafetyMode());
            writeTCP(orientationLimit, dictionary);
        }

        @Override
        public void read(ToolOrientationLimit orientationLimit, Dictionary dictionary) {
            // The defaults give the disabled orientation vector, the maximum allowed deviation, a
            // null feature id and DISABLED mode, so an empty section yields a disabled limit.
            double[] vector = dictionary.getDoubleArray(TCP_ORIENTATION_VECTOR, ToolOrientationLimit.DISABLED_TOOL_ORIENTATION_VECTOR.toDoubleArray());
            orientationLimit.setTCPOrientationVector(Vector3.fromDoubleArray(vector));
            orientationLimit.setMaximumTcpOrientationDeviation(dictionary.getDouble(MAXIMUM_TCP_ORIENTATION_DEVIATION, ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM));
            orientationLimit.setSourceFeatureId(dictionary.getUUID(SOURCE_FEATURE_ID, null));
            orientationLimit.setSafetyMode(dictionary.getEnum(MODE, SafetyLimitMode.class, SafetyLimitMode.DISABLED));
            readTCP(orientationLimit, dictionary);
        }

        abstract void writeTCP(ToolOrientationLimit orientationLimit, Dictionary dictionary);
        abstract void readTCP(ToolOrientationLimit orientationLimit, Dictionary dictionary);
    }

    /**
     * Handles tcpOffset the same way as the G3 plane strategy, under the same key, but in the tool
     * orientation section.
     */
    private static class G3ToolOrientationStrategy extends  ToolOrientationStrategyTemplate {

        private static final String TCP_OFFSET = "tcpOffset";

        @Override
        public boolean canRead(ChecksumVersion version) {
            return !version.atLeast(ChecksumVersion.VERSION_5_0);
        }

        @Override
        void writeTCP(ToolOrientationLimit orientationLimit, Dictionary dictionary) {
            Pose6d tcpOffset = orientationLimit.getExtension(ToolOrientationLimit.TCPHackExtension.class).getTcpOffset();
            if (tcpOffset != null) {
                dictionary.setDoubleArray(TCP_OFFSET, tcpOffset.toArray());
            }
        }

        @Override
        void readTCP(ToolOrientationLimit orientationLimit, Dictionary dictionary) {
            double[] tcpOffsetAsArray = dictionary.getDoubleArray(TCP_OFFSET, null);
            if (tcpOffsetAsArray != null) {
                orientationLimit.getExtension(ToolOrientationLimit.TCPHackExtension.class).setTcpOffset(new Pose6d(tcpOffsetAsArray));
            }
        }
    }

    /**
     * Adds nothing beyond the common keys.
     */
    private static class G5ToolOrientationStrategy extends ToolOrientationStrategyTemplate {

        @Override
        public boolean canRead(ChecksumVersion version) {
            return version.atLeast(ChecksumVersion.VERSION_5_0);
        }

        @Override
        void writeTCP(ToolOrientationLimit orientationLimit, Dictionary dictionary) {
        }

        @Override
        void readTCP(ToolOrientationLimit orientationLimit, Dictionary dictionary) {
        }
    }

    /**
     * One G3 strategy instance is both the writer and the only reader, so stores of VERSION_5_0 or
     * later make readFrom throw.
     */
    public static BoundariesPersistence createG3Persistence() {
        G3BoundaryPlaneStrategy g3BoundaryPlaneStrategy = new G3BoundaryPlaneStrategy();
        G3ToolOrientationStrategy g3ToolOrientationStrategy = new G3ToolOrientationStrategy();

        return new BoundariesPersistence(DictionaryPersistenceBuilder.persistence(
                DictionaryPersistenceBuilder.writer(g3BoundaryPlaneStrategy),
                DictionaryPersistenceBuilder.readers(g3BoundaryPlaneStrategy)),
                DictionaryPersistenceBuilder.persistence(DictionaryPersistenceBuilder.writer(g3ToolOrientationStrategy),
                DictionaryPersistenceBuilder.readers(g3ToolOrientationStrategy)));
    }

    /**
     * Writes G5 format, while the readers list G3 before G5. Because their canRead ranges do not
     * overlap, the order does not change which reader is picked, and stores from before
     * VERSION_5_0 load through the G3 readers.
     */
    public static BoundariesPersistence createG5Persistence() {
        G3BoundaryPlaneStrategy g3BoundaryPlaneStrategy = new G3BoundaryPlaneStrategy();
        G5BoundaryPlaneStrategy g5BoundaryPlaneStrategy = new G5BoundaryPlaneStrategy();
        G3ToolOrientationStrategy g3ToolOrientationStrategy = new G3ToolOrientationStrategy();
        G5ToolOrientationStrategy g5ToolOrientationStrategy = new G5ToolOrientationStrategy();

        return new BoundariesPersistence(DictionaryPersistenceBuilder.persistence(
                DictionaryPersistenceBuilder.writer(g5BoundaryPlaneStrategy),
                DictionaryPersistenceBuilder.readers(g3BoundaryPlaneStrategy, g5BoundaryPlaneStrategy)),
                DictionaryPersistenceBuilder.persistence(DictionaryPersistenceBuilder.writer(g5ToolOrientationStrategy),
                DictionaryPersistenceBuilder.readers(g3ToolOrientationStrategy, g5ToolOrientationStrategy)));
    }

}
