/*
 * Builds one labelled number field per constant of a coordinate enum, lays them out as aligned
 * rows, and sends the values to a SetCoordinatesPresenter whenever any field fires. The binder
 * supplies each label text and receives the fields through the CoordinateInputs view.
 * setCoordinate writes presenter values into the fields without calling the presenter. Fields and
 * rows follow the enum's declaration order.
 */
package com.ur.safety.util.infrastructure;

import com.ur.safety.util.externalapi.CoordinateInputs;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.externalapi.SetCoordinatesBinder;
import com.ur.safety.util.externalapi.SetCoordinatesPresenter;
import com.ur.swing.DimensionUtils;
import com.ur.swing.FormBuilder;
import com.ur.swing.InputView;
import com.ur.swing.WidgetFactory;
import com.ur.swing.number.NumberField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SetCoordinates<E extends Enum<E>> implements ActionListener, FormBuilder.Components
{
	/**
	 * Kept so that each method can walk the constants in declaration order.
	 */
	private final Class<E> coordinateEnum;
	private final SetCoordinatesPresenter<E> presenter;
	private final FieldMap<E> fieldMap;
	private final Map<E,JPanel> panelMap;
	private final SetCoordinatesBinder<E> binder;

	public SetCoordinates( Class<E> coordinateType, SetCoordinatesPresenter<E> presenter, SetCoordinatesBinder<E> binder, WidgetFactory widgetFactory ) {
		this.coordinateEnum = coordinateType;
		this.presenter = presenter;
		this.fieldMap = new FieldMap<>(coordinateType);

		panelMap = new EnumMap<>( coordinateType );
		// The binder must be assigned before getMaxLabelWidth runs, because that method reads this
		// field.
		this.binder = binder;
		// Every row's label gets the width of the widest label text, so the number fields line up
		// across rows.
		int labelWidth = getMaxLabelWidth( coordinateType.getEnumConstants() ); 
		for( E each : coordinateType.getEnumConstants() ) {
			// Every field reports to this listener, so a change in any one field resends all
			// coordinates.
			NumberField field = widgetFactory.createNumberField( this );
			fieldMap.put( each, field );
			panelMap.put( each, createPanel(binder.getLabelText( each ), field, labelWidth));
		}
		// Binding happens only after every constant has a field, so the binder sees a complete
		// map.
		binder.bindCoordinates( fieldMap );
	}

	public void addTo( FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints ) {
		for( E each : coordinateEnum.getEnumConstants() ) {
			formBuilder.component( panelMap.get(each), constraints ).end();
		}
	}

	public void setCoordinate( CoordinateValues<E> value ) {
		for( E each : coordinateEnum.getEnumConstants() ) {
			NumberField field = fieldMap.getField(each);
			// The listener is detached for each field, so writing the presenter's values does not
			// call presenter.setCoordinates once per field.
			field.removeActionListener(this);
			field.setValue( value.getValue( each ));
			field.addActionListener(this);
		}
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Values are read lazily: each getValue reads the field's current value at the moment of
		// the call, and the cast requires that value to be a Double.
		CoordinateValues<E> value = new CoordinateValues<E>() {
			@Override
			public double getValue( E key ) {
				return (Double)fieldMap.getField( key ).getValue();
			}
		};
		presenter.setCoordinates(value);
	}

	public void setEnabled( boolean enabled ) {
		for (NumberField each : fieldMap.values()) {
			each.setEnabled( enabled );
		}
	}

	private int getMaxLabelWidth( E[] constants ) {
		// Widths are measured with the look and feel's default label font.
		Font font = UIManager.getFont( "Label.font" );
		// Starting at zero means an enum with no constants yields a width of 0.
		int maxWidth = 0;
		for (E each : constants) {
			String text = binder.getLabelText( each );
			int width = DimensionUtils.getLabelTextWidth( font, text );
			if (width > maxWidth) {
				maxWidth = width;
			}
		}
		return maxWidth;
	}

	private JPanel createPanel(String text, NumberField field, int textWidth) {
		JPanel result = new JPanel();
		JLabel label = new JLabel( text );
		final int borderRightWidth = 10;
		label.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, borderRightWidth ) );
		label.setHorizontalAlignment( JLabel.LEFT );
		// Example: a widest text of 40 plus the 10 border gives a label 50 wide, leaving 320 minus
		// 50, which is 270, as the container width passed with NUMBER_FIELD_WIDTH to
		// setNumberFieldWidth.
		int labelWidth = textWidth + borderRightWidth;
		label.setPreferredSize( new Dimension( labelWidth, -1) );
		int containerWidth = SafetyGUIConstants.RIGHT_SIDEBAR_WIDTH - labelWidth;
		field.setNumberFieldWidth( containerWidth, SafetyGUIConstants.NUMBER_FIELD_WIDTH );
		result.setLayout( new BoxLayout( result, BoxLayout.X_AXIS ) );
		result.setBorder( BorderFactory.createEmptyBorder() );
		result.add( label );
		// The glue pushes the number field to the right edge of the row.
		result.add( Box.createHorizontalGlue() );
		result.add( field );
		return result;
	}

	/**
	 * EnumMap of fields that also serves as the CoordinateInputs view handed to the binder, which
	 * sees each field only as an InputView.
	 */
	private final static class FieldMap<E extends Enum<E>> implements CoordinateInputs<E>
	{
		private final Map<E, NumberField> fieldMap;

		FieldMap( Class<E> coordinateEnum ) {
			fieldMap = new EnumMap<E,NumberField>(coordinateEnum);
		}

		@Override
		public InputView getInput( E key ) {
			return fieldMap.get(key);
		}

		void put( E each, NumberField field ) {
			fieldMap.put(each, field);
		}

		NumberField getField( E each ) {
			return fieldMap.get(each);
		}

		Iterable<NumberField> values() {
			return fieldMap.values();
		}
	}
}
