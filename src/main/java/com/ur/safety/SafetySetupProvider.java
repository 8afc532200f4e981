/*
 * Supplies the safety setup to the installation by forwarding each get call to the injected
 * provider, whose binding decides whether instances are shared.
 */
package com.ur.safety;

import gui.installation.InstallationComponentProvider;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafetySetupProvider implements InstallationComponentProvider<SafetySetup> 
{
	private Provider<SafetySetup> safetySetupProvider;
	
	@Inject
    private SafetySetupProvider(Provider<SafetySetup> safetySetupProvider)
	{
		this.safetySetupProvider = safetySetupProvider;
	}
	
	@Override
	public SafetySetup get() 
	{
		return safetySetupProvider.get();
	}
}
