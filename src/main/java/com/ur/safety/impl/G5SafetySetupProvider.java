/*
 * Supplies SafetySetup instances for injection: each get builds a new setup from the injected
 * control board version site and set of contributions, then marks it with checksum version 5.0
 * before returning it.
 */
package com.ur.safety.impl;

import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

public class G5SafetySetupProvider implements Provider<SafetySetup> {
    private final SafetyControlBoardVersionSite versionSite;
    private final Set<SafetySetupContribution> contributions;

    @Inject
    public G5SafetySetupProvider(
            SafetyControlBoardVersionSite versionSite,
            Set<SafetySetupContribution> contributions) {
        this.versionSite = versionSite;
        this.contributions = contributions;
    }

    @Override
    public SafetySetup get() {
        SafetySetup setup = new SafetySetup(versionSite, contributions);
        // The version stamped here is what marshal in SafetySettingsConversionStrategy writes
        // under SAFETY_CRC_VERSION_KEY.
        setup.getComponent(VersionComponent.class).setChecksumVersion(ChecksumVersion.VERSION_5_0);
        return setup;
    }
}
