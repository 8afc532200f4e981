/*
 * Turns a safety setup into titled Swing panes for a multi-pane message. The HTML renderer
 * produces one page per contribution, and each page becomes a white panel holding a centered label
 * titled after the page. Units set here go to the HTML renderer and take effect on the next
 * generation.
 */
package com.ur.safety;

import com.ur.safety.SafetySetupToHtmlRenderer.DisplayUnits;
import com.ur.util.swing.HTML;

import gui.tools.dialogs.MultiPaneMessagePanelFactory;
import gui.tools.dialogs.MultiPaneMessagePanelFactory.Pane;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SafetySetupPanesRenderer 
{
	private final SafetySetupToHtmlRenderer htmlRenderer;
	private final SafetySetupPanesLookAndFeel lookAndFeel;

	@Inject
    public SafetySetupPanesRenderer(SafetySetupToHtmlRenderer htmlRenderer, SafetySetupPanesLookAndFeel lookAndFeel) 
	{
		this.htmlRenderer = htmlRenderer;
		this.lookAndFeel = lookAndFeel;
	}

	public Iterable<MultiPaneMessagePanelFactory.Pane> generateMultiPaneMessage(SafetySetup safetySetup)
	{
		Iterable<HTMLPage> safetyAsHTML = htmlRenderer.generateContent(safetySetup);
		
		List<Pane> panes = new ArrayList<>();
		
		for (HTMLPage each : safetyAsHTML) 
		{
			JPanel panel = new JPanel();
			// maxWidth makes the label's HTML wrap at the look-and-feel width instead of growing
			// as wide as its text.
			JLabel pageContent = new JLabel(HTML.html(HTML.maxWidth(lookAndFeel.panelWidth, each.content)));
			pageContent.setVerticalAlignment(SwingConstants.CENTER);
			pageContent.setHorizontalAlignment(SwingConstants.CENTER);
			panel.add(pageContent);
			panel.setBackground(Color.WHITE);
			panel.setName(each.pageTitle);
			
			panes.add(new Pane(each.pageTitle, panel));
		}
		
		return panes;
	}
    
    public void setDisplayUnits(DisplayUnits displayUnits) 
    {
		htmlRenderer.setDisplayUnits(displayUnits);
    }
}
