/*
 * Builds one HTML page describing the safety setup, in SI or converted units.
 */
package com.ur.safety;

public interface SafetySetupToHtmlContribution 
{
	HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits);
}
