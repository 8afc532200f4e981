/*
 * Wraps a single number field for a deviation value. User edits reach the SetDeviationPresenter as
 * raw text, and setValue writes a number into the field without notifying the presenter.
 */
package com.ur.safety.util.infrastructure;

import com.ur.safety.util.externalapi.SetDeviationBinder;
import com.ur.safety.util.externalapi.SetDeviationPresenter;
import com.ur.swing.FormBuilder;
import com.ur.swing.number.NumberField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SetDeviation implements ActionListener, FormBuilder.Components
{
	private final SetDeviationPresenter presenter;
	private final NumberField field;
	
	public SetDeviation( SetDeviationPresenter presenter, SetDeviationBinder binder) {
		this.presenter = presenter;
		field = new NumberField();
		field.setUnitWidth( 222 );
		field.addActionListener(this);
		// The binder receives the field only after this listener is attached.
		binder.bindToolOrientationDeviationSupport( field );
	}
	
	public void addTo(FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints) {
		formBuilder.component( field, constraints ).end();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The text is passed unparsed; converting and checking it is left to the presenter.
		presenter.setDeviation(field.getText());
	}

	public void setValue(double value) {
		field.removeActionListener( this );
		// For example, 2.5 is written as "2.5"; the listener is detached so that this write does
		// not reach the presenter.
		field.setText( value + "" );
		field.addActionListener( this );
	}

	public void setEnabled( boolean enabled ) {
		field.setEnabled( enabled );
	}
}
