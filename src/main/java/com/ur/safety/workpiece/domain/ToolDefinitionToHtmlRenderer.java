/*
 * Builds the HTML page that lists the tool spheres of a safety setup. The page has a title and a
 * centred table with one row per stored workpiece, giving its name, its centre coordinates and its
 * radius, each followed by its unit. The caller chooses SI or non-SI display, and the rows
 * alternate background through a row generator.
 */
package com.ur.safety.workpiece.domain;

import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.UnitsValueConverterFactory;
import com.ur.swing.units.ValueConverter;
import com.ur.util.swing.HTML;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ToolDefinitionToHtmlRenderer implements SafetySetupToHtmlContribution {
		
	private final SafetyTextResource text;
	private final SafetySetupPanesLookAndFeel lookAndFeel;
	
	
	@Inject
	public ToolDefinitionToHtmlRenderer(final SafetyTextResource text, final SafetySetupPanesLookAndFeel lookAndFeel) {
		this.text = text;
		this.lookAndFeel = lookAndFeel;
	}
	

	@Override
	public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
		return new HTMLPage( //
				text.toolPosition(), //
				HTML.center(presentWorkpieceAsHTML(safetySetup.getComponent(WorkpieceConfiguration.class), useSIUnits)) //			
			);
	}

	private String presentWorkpieceAsHTML(final WorkpieceConfiguration component, final boolean isSI) {
		List<String> sphereTableRows = new ArrayList<>();
		// In SI the centre coordinates pass through unchanged; otherwise they go through the
		// meters converter's convertFrom before formatting, while the radius always goes through
		// the length converter's fromModel.
		UnitsConverter lengthUnit = isSI ? UnitsConverter.NULL_CONVERTER : Units.getMetersConverter();
		ValueConverter<String, Length> converter = UnitsValueConverterFactory.getLengthConverter(isSI);
		sphereTableRows.add(HTML.tableRow(new String[] { //
				HTML.tableHeaderWithProperties("align=left", text.tool()), //
				HTML.tableHeaderWithProperties("align=center colspan=2", text.center()), //
				HTML.tableHeaderWithProperties("align=center colspan=2", text.radius())}));

		AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
		// Iterates the full stored list, including the disabled placeholder, which is labelled
		// instead of skipped.
		for (Workpiece workpiece : component.getWorkpieces()) {
			String name = workpiece.name;
			// The null test comes first, so a workpiece is labelled disabled only when it has a
			// name and is the disabled placeholder by identity.
			if (name == null) {
				name = text.origin();
			} else if (workpiece == WorkpieceConfiguration.DISABLED_WORKPIECE) {
				name = text.DISABLED();
			}
			Vector3 center = workpiece.sphere.center;
			// The centre is shown as [x, y, z] joined with non-breaking spaces so the triple stays
			// on one line.
			sphereTableRows.add(rowGenerator.generate( //
					HTML.tableCell(name), //
					HTML.tableCellNumber( //
							"[" + converter.getFormat().format(lengthUnit.convertFrom(center.x())) + ",&nbsp;" //
									+ converter.getFormat().format(lengthUnit.convertFrom(center.y())) + ",&nbsp;" //
									+ converter.getFormat().format(lengthUnit.convertFrom(center.z())) + "]"), //
					HTML.tableCell(converter.getUnit()), //
					HTML.tableCellNumber(converter.fromModel(workpiece.sphere.radius)), //
					HTML.tableCell(converter.getUnit())));
		}

		// The table width is taken from the look-and-feel panel width.
		return HTML.table(lookAndFeel.panelWidth, sphereTableRows);
	}

}
