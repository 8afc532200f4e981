/*
 * Builds a header label with a refresh button and a combo box for choosing a geometric feature to
 * copy from, and forwards user choices and refresh clicks to a SelectFeaturePresenter. The
 * presenter pushes state back through setFeatures, setSelection, setSelectedFeatureState and the
 * two enable setters. Each setter that changes the combo box detaches this listener first, so
 * presenter-driven updates never come back to the presenter as if the user had made a selection.
 */
package com.ur.safety.util.infrastructure;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.util.externalapi.SelectFeaturePresenter;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.FormBuilder;
import com.ur.swing.IconAndLabelProvider;
import com.ur.swing.WidgetFactory;

import gui.polyscope.setup.safety.FeatureIconAndLabelProvider;
import gui.tools.dialogs.ComboBoxUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelectFeature implements ActionListener, FormBuilder.Components
{
	/**
	 * Placeholder for the first entry of every feature list; because it is null, choosing it makes
	 * actionPerformed pass null to presenter.selectFeature.
	 */
	private final Object UNDEFINED = null;

	private final SelectFeaturePresenter presenter;
	private final JLabel label;
	private final JPanel labelPanel;
	private final JComboBox selection;
	private final JButton synchronize;

	@SuppressWarnings("unchecked")
	public SelectFeature( SelectFeaturePresenter presenter, WidgetFactory widgetFactory, SafetyTextResource text ) {
		this.presenter = presenter;
		IconAndLabelProvider provider = new FeatureIconAndLabelProvider( text.Undefined() );
		label = widgetFactory.createLabel( text.safetyHeaderCopyFrom() );
		label.setHorizontalTextPosition( SwingConstants.LEFT );
		// Clicking the button calls presenter.synchronizeFeature through the inner action class.
		synchronize = widgetFactory.createButton( new SynchronizeFeatureAction() );
		labelPanel = new JPanel();
		labelPanel.setLayout( new BoxLayout( labelPanel, BoxLayout.X_AXIS ) );
		labelPanel.setBorder( BorderFactory.createEmptyBorder() );
		labelPanel.add( label );
		// The glue between label and button pushes the refresh button to the right edge of the
		// header row.
		labelPanel.add( Box.createHorizontalGlue() );
		labelPanel.add( synchronize );
		selection = widgetFactory.createComboBox( provider );
		// The box starts empty and stays empty until setFeatures installs a populated model.
		selection.setModel( new DefaultComboBoxModel<GeomFeature>() );
		selection.addActionListener( this );
		selection.setName( G5BoundariesPanel.FEATURES_COMBO_BOX );
	}

	public void addTo( FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints ) {
		// Adds two rows with the same constraints: first the header row with the refresh button,
		// then the combo box.
		formBuilder.component( labelPanel, constraints ).end().component( selection, constraints ).end();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The item is null when the UNDEFINED entry is chosen, and it is forwarded as is.
		GeomFeature feature = (GeomFeature)selection.getSelectedItem();
		presenter.selectFeature( feature );
	}

	@SuppressWarnings("unchecked")
	public void setFeatures( Iterable<GeomFeature> features ) {
		// The listener is detached while a fresh model replaces the old one, so the presenter only
		// hears about selections made by the user.
		selection.removeActionListener( this );
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
		// UNDEFINED always sits at index 0, ahead of the given features; for example, features A
		// and B give the list null, A, B.
		model.addElement( UNDEFINED );
		ComboBoxUtils.addAll( model, features );
		selection.setModel( model );
		selection.addActionListener( this );
	}

	public void setSelection( GeomFeature selectedFeature ) {
		// Selects the given feature without notifying the presenter; the listener is reattached
		// afterwards.
		selection.removeActionListener( this );
		ComboBoxUtils.selectItem( selection, selectedFeature );
		selection.addActionListener( this );
	}

	public void setSelectedFeatureState( ElementDefinitionState selectedFeatureState ) {
		// CHANGED and REMOVED both mark the header label with a warning icon; any other state
		// removes the icon.
		switch (selectedFeatureState) {
			case CHANGED:
				label.setIcon( ImageResource.formWarning() );
				break;

			case REMOVED:
				label.setIcon( ImageResource.formWarning() );
				break;

			default:
				label.setIcon( null );
				break;
		}
	}

	public void setEnabledSelection( boolean enabled ) {
		selection.setEnabled( enabled );
	}

	/**
	 * The two enable flags are independent, so the refresh button can stay enabled while the combo
	 * box is disabled, or the reverse.
	 */
	public void setEnabledSynchronization( boolean enabled ) {
		synchronize.setEnabled( enabled );
	}

	/**
	 * Refresh button action, styled as a secondary function with the small refresh icon, that asks
	 * the presenter to synchronize the feature.
	 */
	private class SynchronizeFeatureAction extends AbstractActionDefinition
	{
		private SynchronizeFeatureAction() {
			putValue( "Function", ActionDefinition.Function.SECONDARY );
			putValue( "SmallIcon", ImageResource.refreshSmall() );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			presenter.synchronizeFeature();
		}
	}
}
