/*
 * Renders the misc safety configuration as an HTML page: a table with a header of the function and
 * enabled labels and one row per setting, each showing the translated Yes or No for its flag.
 * createContributedPage pulls the SafetyMiscConfiguration from the setup and wraps the table in a
 * page under the subclass's title. The two nested subclasses differ in that title, and G5 also
 * drops the Euromap67 row. The private constructor means only these nested classes can build an
 * instance.
 */
package com.ur.safety.misc;

import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.util.swing.HTML;

import javax.inject.Inject;

public class MiscConfigurationToHtmlRenderer implements SafetySetupToHtmlContribution {
	private final SafetyTextResource translation;
	private final String pageTitle;
	private final SafetySetupPanesLookAndFeel lookAndFeel;



	private MiscConfigurationToHtmlRenderer(SafetyTextResource translation, String pageTitle, SafetySetupPanesLookAndFeel lookAndFeel) {
		this.translation = translation;
		this.pageTitle = pageTitle;
		this.lookAndFeel = lookAndFeel;
	}



	@Override
	public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
		return new HTMLPage(this.pageTitle, generateMiscFunctions(safetySetup.getComponent(SafetyMiscConfiguration.class)));
	}



	private String generateMiscFunctions(SafetyMiscConfiguration safetyMiscConfiguration) {
		// One generator is shared by both row builders, so whatever alternation state it keeps
		// carries from the Euromap67 row to the teach pendant row, in that order.
		AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
		return HTML.table(
				this.lookAndFeel.panelWidth,
				HTML.tableRow(
						HTML.tableHeaderWithProperties("align=left", this.translation.safetyHeaderFunction()), HTML
								.tableHeaderWithProperties("align=left", this.translation.Enabled())),
				getEuromap67Row(rowGenerator, safetyMiscConfiguration),
				getTeachPendantRow(rowGenerator, safetyMiscConfiguration));
	}



	/**
	 * Protected so subclasses can replace a row; returning an empty string leaves the row out of
	 * the table.
	 */
	protected String getEuromap67Row(AlternatingBackgroundRowGenerator rowGenerator, SafetyMiscConfiguration safetyMiscConfiguration) {
		String useEuromap67 = safetyMiscConfiguration.getUseEuromap67() ? this.translation.Yes() : this.translation.No();
		return rowGenerator.generate(HTML.tableCell(this.translation.Euromap67()), HTML.tableCell(useEuromap67));
	}



	protected String getTeachPendantRow(AlternatingBackgroundRowGenerator rowGenerator, SafetyMiscConfiguration safetyMiscConfiguration) {
		String useTeachPendent = safetyMiscConfiguration.getUseTeachPendant() ? this.translation.Yes() : this.translation.No();
		return rowGenerator.generate(HTML.tableCell(this.translation.teachPendant()), HTML.tableCell(useTeachPendent));
	}



	public static class G3Contribution extends MiscConfigurationToHtmlRenderer {
		@Inject
		public G3Contribution(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
			super(text, text.safetyTabMiscSetup(), lookAndFeel);
		}
	}

	public static class G5Contribution extends MiscConfigurationToHtmlRenderer {
		@Inject
		public G5Contribution(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
			super(text, text.safetyTabHardware(), lookAndFeel);
		}



		/**
		 * Returning an empty string leaves the table with only the header and the teach pendant
		 * row, and the shared generator is never called for this row.
		 */
		@Override
		protected String getEuromap67Row(AlternatingBackgroundRowGenerator rowGenerator, SafetyMiscConfiguration safetyMiscConfiguration) {
			return "";
		}
	}
}
