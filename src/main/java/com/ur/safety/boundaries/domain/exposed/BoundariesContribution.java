/*
 * Supplies the safety setup with the boundaries component: default construction, loading from and
 * saving to options, and the controller representation. The G3 and G5 factories pick a defaults
 * strategy, a persistence and a string converter together. The defaults strategy decides which
 * extension each default plane and the orientation limit carry. Every default plane and the
 * orientation limit start disabled, with a disabled plane at zero displacement and the disabled
 * orientation vector at maximum deviation.
 */
package com.ur.safety.boundaries.domain.exposed;

import com.ur.math.Length;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.boundaries.domain.BoundariesPersistence;
import com.ur.safety.boundaries.domain.BoundariesToStringConverter;
import com.ur.safety.checksum.ChecksumVersion;

import gui.program.Options;

public class BoundariesContribution implements SafetySetupContribution<SafetyBoundaries> {

    private final BoundaryDefaults boundaryDefaults;
    private final BoundariesPersistence boundariesPersistence;
    private final BoundariesToStringConverter boundariesToStringConverter;

    private BoundariesContribution(BoundaryDefaults boundaryDefaults,
                                   BoundariesPersistence boundariesPersistence,
                                   BoundariesToStringConverter boundariesToStringConverter) {
        this.boundaryDefaults = boundaryDefaults;
        this.boundariesPersistence = boundariesPersistence;
        this.boundariesToStringConverter = boundariesToStringConverter;
    }

    @Override
    public Class<SafetyBoundaries> getComponentType() {
        return SafetyBoundaries.class;
    }

    /**
     * Builds defaults without a checksum version, so each plane and the orientation limit get the
     * strategy's unversioned extension; planes are named by 1-based position, e.g. array index 0
     * gets getDefaultPlaneName(1).
     */
    @Override
    public SafetyBoundaries createDefaultComponent() {
        ToolOrientationLimit orientationLimit = new ToolOrientationLimit(
                SafetyLimitMode.DISABLED,
                ToolOrientationLimit.DISABLED_TOOL_ORIENTATION_VECTOR,
                ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM,
                boundaryDefaults.defaultToolOrientationLimitExtension());
        BoundaryPlane[] boundaryPlanes = new BoundaryPlane[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];
        for(int i = 0; i < boundaryPlanes.length; ++i) {
            boundaryPlanes[i] = new BoundaryPlane(
                    SafetyLimitMode.DISABLED,
                    SafetyBoundaries.getDefaultPlaneName(i + 1),
                    HessianNormalFormPlane.DISABLED,
                    Length.ZERO,
                    boundaryDefaults.defaultBoundaryPlaneExtension());
        }
        return new SafetyBoundaries(boundaryPlanes, orientationLimit, true);
    }

    /**
     * Starts from version-dependent defaults and lets the persistence overwrite them from options,
     * so the extension type follows the checksum version being read and anything the persistence
     * does not set keeps its default.
     */
    @Override
    public SafetyBoundaries readFromOptions(ChecksumVersion checksumVersion, Options options) {
        SafetyBoundaries component = createDefaultComponent(checksumVersion);
        boundariesPersistence.readFromOptions(component, options);
        return component;
    }

    /**
     * Mirrors the public overload but asks the strategy for extensions matching the given checksum
     * version; a change to the default values has to be made in both methods.
     */
    private SafetyBoundaries createDefaultComponent(ChecksumVersion checksumVersion) {
        ToolOrientationLimit orientationLimit = new ToolOrientationLimit(
                SafetyLimitMode.DISABLED,
                ToolOrientationLimit.DISABLED_TOOL_ORIENTATION_VECTOR,
                ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM,
                boundaryDefaults.defaultToolOrientationLimitExtension(checksumVersion));
        BoundaryPlane[] boundaryPlanes = new BoundaryPlane[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];
        for(int i = 0; i < boundaryPlanes.length; ++i) {
            boundaryPlanes[i] = new BoundaryPlane(
                    SafetyLimitMode.DISABLED,
                    SafetyBoundaries.getDefaultPlaneName(i + 1),
                    HessianNormalFormPlane.DISABLED,
                    Length.ZERO,
                    boundaryDefaults.defaultBoundaryPlaneExtension(checksumVersion));
        }
        return new SafetyBoundaries(boundaryPlanes, orientationLimit, true);
    }

    @Override
    public void copyToOptions(SafetyBoundaries component, Options options) {
        boundariesPersistence.copyToOptions(component, options);
    }

    @Override
    public void copyControllerRepresentationTo(SafetyBoundaries boundaries, Options options) {
        boundariesToStringConverter.copyControllerRepresentationTo(boundaries, options);
    }

    /**
     * G3 wiring: TCP hack extensions for planes and the orientation limit, whatever the checksum
     * version.
     */
    public static BoundariesContribution createG3Contribution() {
        return new BoundariesContribution(new G3BoundaryDefaults(),
                                          BoundariesPersistence.createG3Persistence(),
                                          BoundariesToStringConverter.createG3Converter());
    }

    public static BoundariesContribution createG5Contribution() {
        return new BoundariesContribution(new G5BoundaryDefaults(),
                BoundariesPersistence.createG5Persistence(),
                BoundariesToStringConverter.createG5Converter());
    }

    /**
     * Strategy for the extension attached to each default plane and to the orientation limit; the
     * versioned overloads choose the extension from the checksum version being read.
     */
    private interface BoundaryDefaults {

        BoundaryPlane.Extension defaultBoundaryPlaneExtension();

        BoundaryPlane.Extension defaultBoundaryPlaneExtension(ChecksumVersion checksumVersion);

        ToolOrientationLimit.Extension defaultToolOrientationLimitExtension();

        ToolOrientationLimit.Extension defaultToolOrientationLimitExtension(ChecksumVersion checksumVersion);

    }

    private static class G3BoundaryDefaults implements BoundaryDefaults {

        @Override
        public BoundaryPlane.Extension defaultBoundaryPlaneExtension() {
            // G3 ignores the checksum version, so both overloads yield a TCP hack extension built
            // with a null argument.
            return new BoundaryPlane.TCPHackExtension(null);
        }

        @Override
        public BoundaryPlane.Extension defaultBoundaryPlaneExtension(ChecksumVersion checksumVersion) {
            return defaultBoundaryPlaneExtension();
        }

        @Override
        public ToolOrientationLimit.Extension defaultToolOrientationLimitExtension() {
            return new ToolOrientationLimit.TCPHackExtension(null);
        }

        @Override
        public ToolOrientationLimit.Extension defaultToolOrientationLimitExtension(ChecksumVersion checksumVersion) {
            return defaultToolOrientationLimitExtension();
        }

    }

    /**
     * From VERSION_5_0 on, planes get an elbow extension with elbow restriction on and the
     * orientation limit gets NULL_EXTENSION; below it both fall back to TCP hack extensions as in
     * G3. The unversioned methods return the 5.0 choice.
     */
    private static class G5BoundaryDefaults implements BoundaryDefaults {

        @Override
        public BoundaryPlane.Extension defaultBoundaryPlaneExtension() {
            return new BoundaryPlane.ElbowExtension(true);
        }

        @Override
        public BoundaryPlane.Extension defaultBoundaryPlaneExtension(ChecksumVersion checksumVersion) {
            if (checksumVersion.atLeast(ChecksumVersion.VERSION_5_0)) {
                return new BoundaryPlane.ElbowExtension(true);
            }
            return new BoundaryPlane.TCPHackExtension(null);
        }

        @Override
        public ToolOrientationLimit.Extension defaultToolOrientationLimitExtension() {
            return ToolOrientationLimit.NULL_EXTENSION;
        }

        @Override
        public ToolOrientationLimit.Extension defaultToolOrientationLimitExtension(ChecksumVersion checksumVersion) {
            if (checksumVersion.atLeast(ChecksumVersion.VERSION_5_0)) {
                return ToolOrientationLimit.NULL_EXTENSION;
            }
            return new ToolOrientationLimit.TCPHackExtension(null);
        }

    }
}
