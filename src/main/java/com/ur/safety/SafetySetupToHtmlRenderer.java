/*
 * Collects one HTML page from each injected contribution for a safety setup and passes along the
 * unit choice held in this renderer. The pages come back as a read-only list in the set's
 * iteration order.
 */
package com.ur.safety;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class SafetySetupToHtmlRenderer 
{
    public enum DisplayUnits 
    {
    	UNCONVERTED, CONVERTED
    }
    
	private final Set<SafetySetupToHtmlContribution> contributions;

	private boolean useSIUnits;

	@Inject
	public SafetySetupToHtmlRenderer(Set<SafetySetupToHtmlContribution> contributions) 
	{
		this.contributions = contributions;
		// Passing null selects converted units, since only UNCONVERTED turns SI units on.
		setDisplayUnits(null);
	}
	
    public void setDisplayUnits(DisplayUnits unitsToDisplay) 
    {
        useSIUnits = unitsToDisplay == DisplayUnits.UNCONVERTED;
    }

	public Iterable<HTMLPage> generateContent(SafetySetup safetySetup)
	{
		List<HTMLPage> pages = new ArrayList<HTMLPage>();
		for (SafetySetupToHtmlContribution each : contributions) {
			pages.add(each.createContributedPage(safetySetup, useSIUnits));
		}
		return Collections.unmodifiableList(pages);
	}
}
