/*
 * Renders the I/O part of a safety setup as an HTML page: an inputs table, then an outputs table,
 * each listing a function with its A and B pin numbers, followed by an information note. The two
 * nested subclasses are the injectable forms and differ only in the page title they pass in.
 */
package com.ur.safety.io;

import com.ur.resources.ImageResource;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.LabelProvider;
import com.ur.util.swing.HTML;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class IOConfigurationToHtmlRenderer implements SafetySetupToHtmlContribution {

	private final SafetyTextResource translation;
	private final String pageTitle;
	private final SafetySetupPanesLookAndFeel lookAndFeel;

	private IOConfigurationToHtmlRenderer(SafetyTextResource translation, String pageTitle, SafetySetupPanesLookAndFeel lookAndFeel) {
		this.translation = translation;
		this.pageTitle = pageTitle;
		this.lookAndFeel = lookAndFeel;
	}

	@Override
	public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits){
		// The whole setup is passed along with its I/O component because the input rows are
		// filtered by the setup's checksum version.
		return new HTMLPage(pageTitle, generateIOFunctions(safetySetup, safetySetup.getComponent(SafetyIOConfiguration.class)));
	}

	private String generateIOFunctions(SafetySetup safetySetup, SafetyIOConfiguration io) {
		List<String> rows = new ArrayList<>();
		AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
		LabelProvider<SafetyIOConfiguration.InputFunction> inputFunctionLabels = new SafetyIOPanel.InputOptionsProvider(translation);
		// This header row spans three columns, an empty cell two wide plus the section title,
		// matching the three cells getPinsFor builds for each data row.
		rows.add(HTML.tableRow(HTML.tableHeaderWithProperties("colspan=2", ""), HTML.tableHeaderWithProperties("align=center", translation.Inputs())));
		rows.add(HTML.tableRow(HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderFunction()), HTML.tableHeaderWithProperties("align=right", "A"), HTML.tableHeaderWithProperties("align=right", "B")));
		for (SafetyIOConfiguration.InputFunction each : SafetyIOConfiguration.InputFunction.valuesToPersist()) {
			// Only input functions that the setup's checksum version supports are listed; the
			// output rows below are listed without such a check.
			if (each.isSupported(safetySetup.getComponent(VersionComponent.class).getChecksumVersion())) {
				rows.add(rowGenerator.generate(getPinsFor(inputFunctionLabels.getText(each), io.getInput(each))));
			}
		}

		// An empty header spanning all three columns separates the input section from the output
		// section.
		rows.add(HTML.tableRow(HTML.tableHeaderWithProperties("colspan=\"3\"", "")));

		LabelProvider<SafetyIOConfiguration.OutputFunction> outputFunctionLabels = new SafetyIOPanel.OutputOptionsProvider(translation);
		rows.add(HTML.tableRow(HTML.tableHeaderWithProperties("colspan=2", ""), HTML.tableHeaderWithProperties("align=center", translation.Outputs())));
		rows.add(HTML.tableRow(HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderFunction()), HTML.tableHeaderWithProperties("align=right", "A"), HTML.tableHeaderWithProperties("align=right", "B")));
		for (SafetyIOConfiguration.OutputFunction each : SafetyIOConfiguration.OutputFunction.valuesToPersist()) {
			rows.add(rowGenerator.generate(getPinsFor(outputFunctionLabels.getText(each), io.getOutput(each))));
		}

		// The table takes the look-and-feel panel width, and the centred note below it is an
		// information icon followed by the translated text about I/O settings.
		return HTML.table(lookAndFeel.panelWidth,rows) + HTML.br() + HTML.center(HTML.image(HTML.Align.bottom, ImageResource.asResource(ImageResource.formInformation())) +  "  " + translation.infoInConfirmationDialogOfIOs());
	}

	private String[] getPinsFor(String title, SafetyIOConfiguration.IOPair pins) {
		// A row is the translated function label followed by the A and B pins as numeric cells.
		return new String[]{HTML.tableCell(title),HTML.tableCellNumber(pins.getA()),HTML.tableCellNumber(pins.getB())};
	}

	/**
	 * Titles the page with the I/O setup tab text.
	 */
	public static class G3Contribution extends IOConfigurationToHtmlRenderer {
		@Inject
		public G3Contribution(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
			super(text,text.safetyTabIoSetup(),lookAndFeel);
		}
	}
	/**
	 * Titles the page with the I/O tab text.
	 */
	public static class G5Contribution extends IOConfigurationToHtmlRenderer {
		@Inject
		public G5Contribution(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
			super(text,text.safetyTabIO(),lookAndFeel);
		}
	}

}
