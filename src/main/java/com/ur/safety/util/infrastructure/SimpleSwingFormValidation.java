/*
 * Tracks the error and warning state of registered number fields and shows one summary icon on the
 * owner component. That icon is recomputed on every text change in any registered field.
 */
package com.ur.safety.util.infrastructure;

import com.ur.resources.ImageResource;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.number.NumberField;

import gui.polyscope.setup.ShowIcon;
import gui.tools.Errorable;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class SimpleSwingFormValidation {

	/**
	 * Holds only fields that have changed at least once, because a field gets its entry on its
	 * first document update.
	 */
	private Map<JComponent,Errorable.Status> componentStatus;
	private JComponent owner;
	private ShowIcon showIcon;
	
	public SimpleSwingFormValidation( JComponent owner, ShowIcon showIcon ) {
		this.owner = owner;
		this.showIcon = showIcon;
		componentStatus = new HashMap<JComponent, Errorable.Status>( 23 );
	}
	
	public void addComponent(NumberField field) {
		field.getDocument().addDocumentListener( new DocumentUpdateListener() {
			public void update() {
				// The field's status is stored before the form is re-evaluated, so the new value
				// is counted.
				componentStatus.put( field, getStatus(field) );
				updateFormStatus();
			}
		});
	}
	
	private void updateFormStatus() {
		Errorable.Status status = Errorable.Status.OK;
		for (Errorable.Status each : componentStatus.values()) {
			switch (each) {
			// Any error wins at once: the error icon is shown and the remaining statuses are
			// skipped.
			case Error:
				showIcon.show(ImageResource.formError(), owner);
				return;
			case Warning:
				status = Errorable.Status.Warning;
				break;
			default:
				break;
			}
		}
		// Example: statuses OK and Warning show the warning icon, while all OK clears the icon.
		if (status == Errorable.Status.OK) {
			showIcon.clearIcon( owner );
		}
		if (status == Errorable.Status.Warning) {
			showIcon.show(ImageResource.formWarning(), owner);
		}
	}
	
	private Errorable.Status getStatus( NumberField field ) {
        return field.hasError() ? Errorable.Status.Error : field.hasWarning() ? Errorable.Status.Warning : Errorable.Status.OK;
	}
}
