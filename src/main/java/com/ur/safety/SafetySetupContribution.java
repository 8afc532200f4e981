/*
 * Defines how one kind of safety setup component is created by default, read from Options and
 * written back, including a controller-side copy.
 */
package com.ur.safety;

import com.ur.safety.checksum.ChecksumVersion;

import gui.program.Options;

public interface SafetySetupContribution<T extends SafetySetupComponent> 
{
	Class<T> getComponentType();
	
	T createDefaultComponent();

	T readFromOptions(ChecksumVersion version, Options options);
  
	void copyToOptions(T component, Options options);
  
	void copyControllerRepresentationTo(T component, Options options);
}
