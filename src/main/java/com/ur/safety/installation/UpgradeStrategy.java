/*
 * A versioned upgrade step for a safety setup; it returns false to decline.
 */
package com.ur.safety.installation;

import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.ChecksumVersion;

public interface UpgradeStrategy {

	boolean upgrade(SafetySetup safetyConfig);
	ChecksumVersion getStrategyVersion();
}
