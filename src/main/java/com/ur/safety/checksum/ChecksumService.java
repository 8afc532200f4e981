/*
 * Read-only access to the currently active safety checksum.
 */
package com.ur.safety.checksum;

public interface ChecksumService {
    SafetyChecksum getActiveSafetyChecksum();
}
