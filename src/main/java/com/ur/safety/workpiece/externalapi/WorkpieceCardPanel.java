/*
 * Wraps the injected WorkpiecePanel in a CardPanelAdapter so it can be shown as a card.
 */
package com.ur.safety.workpiece.externalapi;

import com.ur.safety.util.infrastructure.CardPanelAdapter;
import com.ur.safety.workpiece.infrastructure.WorkpiecePanel;

import javax.inject.Inject;

public class WorkpieceCardPanel extends CardPanelAdapter<WorkpiecePanel>
{
	@Inject
	public WorkpieceCardPanel(WorkpiecePanel panel)
	{
		super(panel);
	}
}
