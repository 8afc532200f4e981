/*
 * Builds a header label with a refresh button and a combo box for choosing the TCP that a safety
 * setting copies from, and reports user choices to a SelectTCPPresenter. Besides TCP entries, the
 * list holds the ORIGIN marker. It also holds a CUSTOM marker at index 0, but only while the
 * current TCP matches no entry. Presenter-driven setters detach the listener around each change,
 * so only user selections reach the presenter.
 */
package com.ur.safety.util.infrastructure;

import com.ur.resources.ImageResource;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.util.externalapi.SelectTCPPresenter;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.FormBuilder;
import com.ur.swing.WidgetFactory;
import com.ur.view.tcp.core.TCP;

import gui.installation.RobotInstallationLookupService;
import gui.swing.renderers.TCPRenderingStrategy;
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

public class SelectTCP implements ActionListener, FormBuilder.Components
{
	/**
	 * Marker entries shown next to real TCPs: choosing ORIGIN selects the default TCP, and CUSTOM
	 * stands for a TCP that matches no list entry.
	 */
	public static enum Definition {
		ORIGIN, FROM_TCP, CUSTOM
	};
	
	private final SelectTCPPresenter presenter;
	private final JLabel label;
	private final JPanel labelPanel;
	private final JComboBox selection;
	private final JButton synchronize;

	@SuppressWarnings("unchecked")
	public SelectTCP( SelectTCPPresenter presenter, WidgetFactory widgetFactory, final SafetyTextResource text, RobotInstallationLookupService lookupService ) {
		this.presenter = presenter;
		TCPRenderingStrategy renderer = new TCPRenderingStrategy( lookupService, false ) {
			@Override
			public String getText( Object value ) {
				// CUSTOM gets its text only while it is the selected item; anywhere else, such as
				// its row in the open list, it is drawn as an empty string.
				if (value == Definition.CUSTOM) {
					return selection.getSelectedItem() == Definition.CUSTOM ? text.custom() : "";
				}
				if (value == Definition.ORIGIN) {
					return text.origin();
				}
				// Real TCP entries fall through to the base strategy's text.
				return super.getText( value );
			}
		};
		label = widgetFactory.createLabel( text.copyFromTCP() );
		label.setHorizontalTextPosition( SwingConstants.LEFT );
		// Clicking the button calls presenter.synchronizeTCP through the inner action class.
		synchronize = widgetFactory.createButton( new SynchronizeTCPAction() );
		labelPanel = new JPanel();
		labelPanel.setLayout( new BoxLayout( labelPanel, BoxLayout.X_AXIS ) );
		labelPanel.setBorder( BorderFactory.createEmptyBorder() );
		labelPanel.add( label );
		labelPanel.add( Box.createHorizontalGlue() );
		labelPanel.add( synchronize );
		selection = widgetFactory.createComboBox( renderer );
		// The box starts empty; setTCPs installs the real entries.
		selection.setModel( new DefaultComboBoxModel<>() );
		selection.addActionListener( this );
		selection.setName( "tcpComboBox.WorkpiecePanel" );
		// Pinning the preferred size to its current value keeps the box from resizing when later
		// models bring different entries.
		selection.setPreferredSize( selection.getPreferredSize() );
	}

	public void addTo( FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints ) {
		formBuilder.component( labelPanel, constraints ).end().component( selection, constraints ).end();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object current = selection.getSelectedItem();
		// A CUSTOM or null selection calls nothing, because there is no TCP to report.
		if (current instanceof TCP) {
			presenter.selectTCP( (TCP)current );
		} else if (current == Definition.ORIGIN) {
			presenter.selectDefaultTCP();
		}
	}

	@SuppressWarnings("unchecked")
	public void setTCPs( Iterable<TCP> tcps ) {
		selection.removeActionListener( this );
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
		// ORIGIN is handed to ComboBoxUtils.addAll together with the TCPs; any CUSTOM marker in
		// the old model is discarded with that model.
		ComboBoxUtils.addAll( model, tcps, Definition.ORIGIN );
		selection.setModel( model );
		selection.addActionListener( this );
	}

	public void setSelection( TCP tcp ) {
		// The listener is detached so that the programmatic changes below do not call the
		// presenter.
		selection.removeActionListener( this );
		//remove the CUSTOM item if it is on the combo box
		if (selection.getModel().getElementAt(0) == Definition.CUSTOM) {
			((DefaultComboBoxModel<?>)selection.getModel()).removeElement( Definition.CUSTOM );
		}
		// With CUSTOM gone, a TCP found in the list is selected directly; otherwise CUSTOM is put
		// back at index 0, where the check above finds and removes it on the next call.
		if (ComboBoxUtils.contains( selection, tcp )) {
			ComboBoxUtils.selectItem( selection, tcp );
		} else {
			// if the model does not contain the selected element, select the CUSTOM (we are editing a custom TCP)
			((DefaultComboBoxModel<Object>)selection.getModel()).insertElementAt( Definition.CUSTOM, 0 );
			ComboBoxUtils.selectItem( selection, Definition.CUSTOM );
		}
		selection.addActionListener( this );
	}

	@SuppressWarnings("unchecked")
	public void setSelection( Definition definition ) {
		selection.removeActionListener( this );
		if (definition == Definition.CUSTOM) {
			// CUSTOM is inserted only when index 0 is not already CUSTOM, so there is never more
			// than one; any other definition removes it, and removeElement does nothing when it is
			// absent.
			if (selection.getModel().getElementAt( 0 ) != Definition.CUSTOM) {
				((DefaultComboBoxModel<Object>)selection.getModel()).insertElementAt( Definition.CUSTOM, 0 );
			}
		} else {
			((DefaultComboBoxModel<?>)selection.getModel()).removeElement( Definition.CUSTOM );
		}
		// The selection happens after the model edit, so CUSTOM already exists when it is
		// selected.
		ComboBoxUtils.selectItem( selection, definition );
		selection.addActionListener( this );
	}
	
	public void setSynchronizationPossible(boolean synchronizationPossible) {
		// The button is enabled only if synchronization is possible and the combo box is enabled,
		// while the warning icon depends on the first condition alone. For example, possible but
		// disabled gives an icon and a disabled button.
		synchronize.setEnabled( synchronizationPossible && selection.isEnabled() );
		label.setIcon( synchronizationPossible ? ImageResource.formWarning() : null );
	}

	public void setEnabled( boolean isEnabled ) {
		selection.setEnabled( isEnabled );
		// Enabling does not re-enable the button; call setSynchronizationPossible afterwards to
		// restore it.
		if (!isEnabled) {
			synchronize.setEnabled( false );
		}
	}

	/**
	 * Refresh button action, styled as a secondary function with the small refresh icon, that asks
	 * the presenter to synchronize the TCP.
	 */
	private class SynchronizeTCPAction extends AbstractActionDefinition
	{
		private SynchronizeTCPAction() {
			putValue( "Function", ActionDefinition.Function.SECONDARY );
			putValue( "SmallIcon", ImageResource.refreshSmall() );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			presenter.synchronizeTCP();
		}
	}
}
