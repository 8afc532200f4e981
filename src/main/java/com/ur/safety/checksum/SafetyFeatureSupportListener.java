package com.ur.safety.checksum;

public interface SafetyFeatureSupportListener {

    /**
     * Receives the robot's updated three-position switch support.
     */
    void safetyFeatureSupportChanged(SafetyFeatureSupport safetyFeatureSupport);

}
