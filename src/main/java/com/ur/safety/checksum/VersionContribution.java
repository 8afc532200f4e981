/*
 * Supplies the safety-setup component that holds the checksum version, a flag for whether that
 * version was specified, the CRC and a verified flag. It also maps that component to and from the
 * "Safety Checksum" and "SafetySetup" sections of Options. Defaults come from the injected
 * control-board version site, and readFromOptions starts from those defaults before overriding
 * fields.
 */
package com.ur.safety.checksum;

import com.ur.safety.SafetySetupContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import gui.program.Options;
import gui.program.PrimitiveDictionary;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VersionContribution implements SafetySetupContribution<VersionComponent>, SafetySetupConverter<VersionComponent> {
  public static final String SAFETY_CRC_VERSION_KEY = "version";
  public static final String SAFETY_CRC_KEY = "crc";
  public static final String SAFETY_CHECKSUM_SECTION = "Safety Checksum";
  private SafetyControlBoardVersionSite versionSite;
  
  @Inject
  public VersionContribution(SafetyControlBoardVersionSite versionSite) {
    this.versionSite = versionSite;
  }
  
  @Override
  public Class<VersionComponent> getComponentType() {
    return VersionComponent.class;
  }
  
  @Override
  public VersionComponent createDefaultComponent() {
    // The version comes from the board's feature support. The specified flag is false only when
    // that support is UNKNOWN, so the default still carries a version in that case.
    ChecksumVersion checksumVersion = versionSite.getSafetyFeatureSupport().latestChecksum();
    boolean checksumVersionSpecified = versionSite.getSafetyFeatureSupport() != SafetyFeatureSupport.UNKNOWN;
    return new VersionComponent(checksumVersion, checksumVersionSpecified);
  }

  @Override
  public VersionComponent readFromOptions(ChecksumVersion version, Options options) {
    PrimitiveDictionary safetyChecksumProperties = options.getSection(SAFETY_CHECKSUM_SECTION );
    // Starting from the defaults lets the specified flag reflect the board; the version and CRC
    // are then replaced. A missing crc key gives an empty string.
    VersionComponent versionComponent = createDefaultComponent();
    versionComponent.setChecksumVersion(version);
    versionComponent.setCRCValue(safetyChecksumProperties.getString(SAFETY_CRC_KEY, ""));
    versionComponent.setVerified(options);
    return versionComponent;
  }

  @Override
  public void copyToOptions(VersionComponent component, Options options) {
    // Writes the verified flag to the SafetySetup section, and the version's toString under the
    // version key of the checksum section.
    options.getSection("SafetySetup").setBoolean("verified", component.isVerified());
    options.getSection(SAFETY_CHECKSUM_SECTION).setString(SAFETY_CRC_VERSION_KEY, component.getChecksumVersion().toString());
  }
  
  /**
   * Adds nothing to the controller representation for this component.
   */
  @Override
  public void copyControllerRepresentationTo(VersionComponent component, Options options) {
  }

  @Override
  public void convertToG5(VersionComponent versionComponent) {
    // Moving to version 5.0 also clears verified, so the component no longer reports as verified
    // after conversion.
    versionComponent.setChecksumVersion(ChecksumVersion.VERSION_5_0);
    versionComponent.setVerified(false);
  }

  @Override
  public List<String> getAffectedG3SafetyItems(VersionComponent versionComponent, SafetyTextResource textResource) {
    // No safety items are reported as affected by this component.
    return Collections.emptyList();
  }
}
