package com.ur.safety.version;

import com.ur.polyscope.version.Version;
import com.ur.safety.checksum.SafetyFeatureSupport;
import com.ur.safety.checksum.SafetyFeatureSupportListener;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the versions of the two safety control boards and the feature support they report. The
 * support is UNKNOWN until the controller has sent the boards' versions.
 */
@Singleton
public class SafetyControlBoardVersionSite {

    /**
     * Volatile so readers on other threads see the latest values. The three fields are written one
     * after another, not together as a unit.
     */
    private volatile Version safetyAVersion;
    private volatile Version safetyBVersion;
    private volatile SafetyFeatureSupport safetyFeatureSupport = SafetyFeatureSupport.UNKNOWN;

    @Inject
    public SafetyControlBoardVersionSite() {
    }

    /**
     * Stores the versions; when the feature support changes, every SafetyFeatureSupportListener
     * is told after the new support is stored.
     */
    public void setSafetyControlBoardVersions(Version safetyAVersion, Version safetyBVersion, boolean supportsThreePositionSwitch) {
        this.safetyAVersion = safetyAVersion;
        this.safetyBVersion = safetyBVersion;

        final SafetyFeatureSupport newSupport = supportsThreePositionSwitch
                ? SafetyFeatureSupport.WITH_3_POSITION_SWITCH
                : SafetyFeatureSupport.NO_3_POSITION_SWITCH;
        // The first call always notifies, since UNKNOWN differs from both possible results. Later
        // calls notify only when the support changes.
        SafetyFeatureSupport oldSupport = safetyFeatureSupport;
        safetyFeatureSupport = newSupport;

        if (oldSupport != newSupport) {
            // The support is stored before this point, so a listener reading
            // getSafetyFeatureSupport sees the new value.
            EventNotificationService.notify(SafetyFeatureSupportListener.class, new NotificationStrategy<SafetyFeatureSupportListener>() {
                @Override
                public void notify(SafetyFeatureSupportListener listener) {
                    listener.safetyFeatureSupportChanged(newSupport);
                }
            });
        }
    }

    /**
     * UNKNOWN until setSafetyControlBoardVersions has been called once.
     */
    public SafetyFeatureSupport getSafetyFeatureSupport() {
        return safetyFeatureSupport;
    }
}
