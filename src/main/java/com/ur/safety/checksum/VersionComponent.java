/*
 * Safety setup component that carries the checksum version, a verification flag and the CRC value
 * recorded at save time. All its fields are transient. It reports equal to any object and has hash
 * 0, so none of its state ever tells two components apart. The listener methods do nothing because
 * the component fires no property changes.
 */
package com.ur.safety.checksum;

import com.ur.lang.StringUtils;
import com.ur.safety.SafetySetupComponent;

import gui.program.Options;

import java.beans.PropertyChangeListener;

public class VersionComponent implements SafetySetupComponent {

    /**
     * The constructor takes the specified flag as given, whereas setChecksumVersion always sets it
     * to true.
     */
    public VersionComponent(ChecksumVersion checksumVersion, boolean checksumVersionSpecified) {
        this.checksumVersion = checksumVersion;
        this.checksumVersionSpecified = checksumVersionSpecified;
    }

    private transient ChecksumVersion checksumVersion;

    private transient boolean verifiedState;

    private transient boolean checksumVersionSpecified = false;

    private transient String loadedCRCValue;

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    @Override
    public boolean isReducedModeDefined() {
        return false;
    }

    public void setVerified(boolean verifiedState) {
        this.verifiedState = verifiedState;
    }

    public void setVerified(Options options) {
        // Reads the boolean "verified" from the SafetySetup options section, and uses false when
        // it is absent.
        setVerified(options.getSection("SafetySetup").getBoolean("verified", Boolean.valueOf(false)).booleanValue());
    }

    public boolean isVerified() {
        return verifiedState;
    }

    public void setChecksumVersion(ChecksumVersion version) {
        checksumVersionSpecified = true;
        this.checksumVersion = version;
    }

    public boolean isCheckSumVersionSpecified() {
        return checksumVersionSpecified;
    }

    public ChecksumVersion getChecksumVersion() {
        return checksumVersion;
    }

    public void setCRCValue(String newCRCValue) {
        this.loadedCRCValue = newCRCValue;
    }

    public String getLoadedCRCValue() {
        // A null or whitespace-only value is normalized to an empty string and stored, so this
        // getter does not return null.
        if (StringUtils.isNullOrOnlyWhitespace(loadedCRCValue)) {
            loadedCRCValue = "";
        }

        return loadedCRCValue;
    }

    @Override
    public boolean completelyEquals(Object other) {
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Verified: ").append(verifiedState);
        sb.append(", Checksum Version: ").append(checksumVersion);
        return sb.toString();
    }

}
