/*
 * Holds the pixel width that safety setup pane content is wrapped to.
 */
package com.ur.safety;

public class SafetySetupPanesLookAndFeel 
{
	public final int panelWidth;

	public SafetySetupPanesLookAndFeel(int panelWidth) 
	{
		this.panelWidth = panelWidth;
	}
}
