/*
 * Shows a combo box of safety limit modes, limited to the modes passed in, and reports each user
 * choice to a SelectSafetyLimitPresenter. setSafetyMode lets the presenter change the shown mode
 * without that change being reported back to it.
 */
package com.ur.safety.util.infrastructure;

import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.SafetyModeIconAndTextProvider;
import com.ur.safety.util.externalapi.SelectSafetyLimitPresenter;
import com.ur.swing.FormBuilder;
import com.ur.swing.IconAndLabelProvider;
import com.ur.swing.WidgetFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class SelectSafetyLimit implements ActionListener, FormBuilder.Components
{
	private final SelectSafetyLimitPresenter presenter;
	private final JComboBox selection;

	public SelectSafetyLimit( SelectSafetyLimitPresenter presenter, WidgetFactory widgetFactory, SafetyLimitMode[] toInclude ) {
		this.presenter = presenter;
		IconAndLabelProvider provider = new SafetyModeIconAndTextProvider();
		// The entries come only from toInclude and are drawn with the safety mode icon and text
		// provider.
		selection = widgetFactory.createComboBox( provider, toInclude );
		selection.addActionListener( this );
		selection.setName( G5BoundariesPanel.SAFETY_MODES_COMBO_BOX );
	}

	public void addTo( FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints ) {
		formBuilder.component( selection, constraints ).end();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The cast relies on every entry being a SafetyLimitMode, which holds because the entries
		// come from toInclude.
		SafetyLimitMode safetyMode = (SafetyLimitMode)selection.getSelectedItem();
		presenter.setSafetyLimitMode(safetyMode);
	}

	public void setSafetyMode( SafetyLimitMode safetyMode ) {
		// Detaching the listener keeps this change from calling presenter.setSafetyLimitMode,
		// which would otherwise send the presenter's own value back to it.
		selection.removeActionListener( this );
		selection.setSelectedItem( safetyMode );
		selection.addActionListener( this );
	}

	public void setEnabled( boolean enableState ) {
		selection.setEnabled( enableState );
	}
}
