/*
 * Builds the HTML page for the boundaries part of a safety setup: a table with a header row, one
 * row per shown boundary plane and an optional tool orientation row, followed by information
 * notes. createContributedPage picks which safety limit modes get a column, presentAsHTML builds
 * the rows, and the helper methods fill the cells in the same column order as getHeaderCells. The
 * two nested variants plug in a visibility strategy, an elbow column converter, the page title,
 * the first column title and how plane names are written.
 */
package com.ur.safety.boundaries.domain;

import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.resources.ImageResource;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.FeatureConfigurableLimit;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.util.swing.HTML;

import gui.tools.LanguagePack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The constructor is private, so only the nested G3Contribution and G5Contribution can extend this
 * class. They pass in the page title and both strategy objects, and they implement plane name
 * formatting and the first column title.
 */
public abstract class BoundariesToHTMLConverter implements SafetySetupToHtmlContribution {
	protected final SafetyTextResource translation;
	private final String pageTitle;
	private final ElbowToHTMLConverter elbowToHTMLConverter;
	private final BoundaryShowStrategy boundaryShowStrategy;
	private final SafetySetupPanesLookAndFeel lookAndFeel;

	private BoundariesToHTMLConverter(SafetyTextResource translation, String pageTitle, ElbowToHTMLConverter elbowToHTMLConverter, BoundaryShowStrategy boundaryShowStrategy, SafetySetupPanesLookAndFeel lookAndFeel) {
		this.translation = translation;
		this.pageTitle = pageTitle;
		this.elbowToHTMLConverter = elbowToHTMLConverter;
		this.boundaryShowStrategy = boundaryShowStrategy;
		this.lookAndFeel = lookAndFeel;
	}

	@Override
	public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
		// With a reduced mode defined or SI units requested, the table gets NORMAL, REDUCED and
		// TRIGGER columns; otherwise the REDUCED column is left out, leaving NORMAL and TRIGGER.
		if (safetySetup.isReducedModeDefined() || useSIUnits) {
			return new HTMLPage(pageTitle, presentAsHTML(safetySetup.getComponent(SafetyBoundaries.class), SafetyLimitMode.NORMAL, SafetyLimitMode.REDUCED, SafetyLimitMode.TRIGGER));
		} else {
			return new HTMLPage(pageTitle, presentAsHTML(safetySetup.getComponent(SafetyBoundaries.class), SafetyLimitMode.NORMAL, SafetyLimitMode.TRIGGER));
		}
	}

	/**
	 * The same modes array drives the header and every row, so each row has as many cells as the
	 * header.
	 */
	private String presentAsHTML(SafetyBoundaries safetyBoundaries, SafetyLimitMode ... modes) {
		List<String> rows = new ArrayList<>();
		rows.add(HTML.tableRow(getHeaderCells(modes)));

		boolean showingPlanes = false;
		boolean showingDirectionLimit = false;

		// One generator serves both the plane rows and the tool orientation row, so the
		// alternating backgrounds continue from the last plane row into the tool orientation row.
		AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
		for (BoundaryPlane each : safetyBoundaries.getBoundaryPlanes()) {
			if (boundaryShowStrategy.showBoundary(each)) {
				rows.add(rowGenerator.generate(presentPlane(each, modes)));
				showingPlanes = true;
			}
		}

		ToolOrientationLimit toolOrientationLimit = safetyBoundaries.getToolOrientationLimit();
		if (boundaryShowStrategy.showBoundary(toolOrientationLimit)) {
			rows.add(rowGenerator.generate(presentOrientationLimit(toolOrientationLimit, modes)));
			showingDirectionLimit = true;
		}

		// When the strategy hides every boundary, no table is built and only a heading with the
		// no-planes text is returned.
		if (!showingPlanes && !showingDirectionLimit) return HTML.h2(translation.NoPlanesDefined());

		String warnings = "";

		// Each kind of row shown adds its own information paragraph with an icon, and the plane
		// note comes first.
		warnings += showingPlanes ? HTML.p(HTML.image(HTML.Align.bottom, ImageResource.asResource(ImageResource.formInformation())) + "    " +
																			 LanguagePack.getTextResource().infoInConfirmationDialogOfBoundaries()) : "";
		// A line break separates the two notes only when both are present.
		if (showingPlanes && showingDirectionLimit) {
			warnings += HTML.br();
		}
		warnings += showingDirectionLimit ? HTML.p(HTML.image(HTML.Align.bottom, ImageResource.asResource(ImageResource.formInformation())) + "    " +
																							 LanguagePack.getTextResource().infoInConfirmationDialogOfToolBoundaries()) : "";

		// The notes go below the table, which is laid out at the look-and-feel panel width.
		return HTML.table(lookAndFeel.panelWidth, rows) + HTML.br() + warnings;
	}

	/**
	 * Passed to HTML.fillToMinimumLength for each mode title in the header.
	 */
	private static final int MINIMUM_COLUMN_LENGTH = 20;
		/**
		 * Column order is the boundaries title, then whatever the elbow converter adds, then one
		 * header per mode in the given order. presentPlane and presentOrientationLimit must keep
		 * this same order, or cells land under the wrong headers.
		 */
		private Iterable<String> getHeaderCells(SafetyLimitMode ... modes) {
		List<String> result = new ArrayList<>();
		result.add(HTML.tableHeaderWithProperties("align=left nowrap", getBoundariesColumnTitle()));
		elbowToHTMLConverter.addElbowHeader(result);
		for (SafetyLimitMode each  : modes) {
			String title = HTML.fillToMinimumLength(translation.safetyLimitMode(each), MINIMUM_COLUMN_LENGTH);
			result.add(HTML.tableHeaderWithPropertiesWrappedAfterFirstWord("align=left", title));
		}
		return result;
	}

	/**
	 * The subclass formats the name cell; each mode cell holds that mode's plane parameters as
	 * rendered by toPrettyString.
	 */
	private Iterable<String> presentPlane(BoundaryPlane boundaryPlane, SafetyLimitMode ... modes) {
		List<String> result = new ArrayList<>();
		result.add(HTML.tableCell(presentPlaneName(boundaryPlane.getName())));
		elbowToHTMLConverter.addElbowCell(boundaryPlane, result);
		for (SafetyLimitMode eachMode : modes) {
			result.add(HTML.tableCell(toPrettyString(boundaryPlane.getPlaneParametersForSafetyMode(eachMode))));
		}
		return result;
	}

	/**
	 * Returns the text placed in the first cell of a plane row.
	 */
	protected abstract String presentPlaneName(String planeName);

	private Iterable<String> presentOrientationLimit(ToolOrientationLimit toolOrientationLimit, SafetyLimitMode ... modes) {
		List<String> result = new ArrayList<>();
		result.add(HTML.tableCell(translation.safetyToolBoundary()));
		elbowToHTMLConverter.addElbowCell(toolOrientationLimit, result);
		for (SafetyLimitMode eachMode : modes) {
			// The tool orientation limit gets no trigger value here, so the TRIGGER column shows
			// the None text instead of a vector.
			if (eachMode == SafetyLimitMode.TRIGGER) {
				result.add(HTML.tableCell(LanguagePack.getTextResource().None()));
			} else {
				result.add(HTML.tableCellWithProperties("", toPrettyString(toolOrientationLimit, eachMode)));
			}
		}
		return result;
	}

	/**
	 * Prints the plane normal and the distance to origin in SI units, with up to four decimals and
	 * at least one integer digit. For normal (0, 0, 1) and distance 0.25 the result is
	 * "[0,&nbsp;0, 1,&nbsp;0.25]" followed by a newline. The &nbsp; entities keep each pair of
	 * values on one line.
	 */
	private static String toPrettyString(HessianNormalFormPlane hessianNormalFormPlane) {
		final DecimalFormat formatter = new DecimalFormat("#0.####");
		return String.format("[%s,&nbsp;%s, %s,&nbsp;%s]\n",
												 formatter.format(hessianNormalFormPlane.getPlaneNormal().x()),
												 formatter.format(hessianNormalFormPlane.getPlaneNormal().y()),
												 formatter.format(hessianNormalFormPlane.getPlaneNormal().z()),
												 formatter.format(hessianNormalFormPlane.getDistanceToOrigin().getIn(Length.Unit.SI)));
	}

	/**
	 * Uses the controller form of the vector and the maximum deviation for the given mode,
	 * formatted as in the plane version but separated by plain spaces.
	 */
	private static String toPrettyString(ToolOrientationLimit toolOrientationLimit, SafetyLimitMode mode) {
		final Vector3 tcpVector = toolOrientationLimit.getTCPOrientationVectorForController(mode);
		final DecimalFormat formatter = new DecimalFormat("#0.####");
		return String.format("[%s, %s, %s, %s]\n",
		                     formatter.format(tcpVector.x()),
		                     formatter.format(tcpVector.y()),
		                     formatter.format(tcpVector.z()),
		                     formatter.format(toolOrientationLimit.getMaximumTCPOrientationDeviationForController(mode)));
	}

	/**
	 * Returns the header text of the first column.
	 */
	protected abstract String getBoundariesColumnTitle();

	/**
	 * Shows every plane and the tool orientation limit, with no elbow column and plane names as
	 * given.
	 */
	public static class G3Contribution extends BoundariesToHTMLConverter {
		@Inject
		public G3Contribution(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
			super(translation, translation.safetyTabBoundaries(), new G3ElbowToHTMLConverter(), new AlwaysShowBoundaries(), lookAndFeel);
		}

		@Override
		protected String presentPlaneName(String planeName) {
			return planeName;
		}

		@Override
		protected String getBoundariesColumnTitle() {
			return translation.safetySafetyBoundaries();
		}
	}

	/**
	 * Shows only defined boundary planes and adds an elbow column. The planes text titles both the
	 * page and the first column.
	 */
	public static class G5Contribution extends BoundariesToHTMLConverter {
		@Inject
		public G5Contribution(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
			super(translation, translation.safetyTabPlanes(), new G5ElbowToHTMLConverter(translation), new ShowDefinedPlanes(), lookAndFeel);
		}

		@Override
		protected String presentPlaneName(String planeName) {
			// Each whitespace character becomes a non-breaking space, so a plane name stays on one
			// line in its cell.
			return planeName.replaceAll("\\s", "&nbsp;");
		}

		@Override
		protected String getBoundariesColumnTitle() {
			return translation.safetyTabPlanes();
		}
	}

	/**
	 * Decides whether presentAsHTML gives a boundary its own row.
	 */
	private interface BoundaryShowStrategy {
		boolean showBoundary(FeatureConfigurableLimit boundary);
	}

	private static class AlwaysShowBoundaries implements BoundaryShowStrategy {
		@Override
		public boolean showBoundary(FeatureConfigurableLimit each) {
			return true;
		}
	}

	/**
	 * Passes only BoundaryPlane instances that are not undefined; any other boundary gets no row.
	 */
	private static class ShowDefinedPlanes implements BoundaryShowStrategy {
		@Override
		public boolean showBoundary(FeatureConfigurableLimit each) {
			return each instanceof BoundaryPlane && !each.isUndefined();
		}
	}

	/**
	 * Adds the optional elbow column: one header cell and one cell per row, or nothing at all, so
	 * the header and rows stay aligned.
	 */
	private interface ElbowToHTMLConverter {
		void addElbowHeader(List<String> result);
		void addElbowCell(BoundaryPlane plane, List<String> result);
		void addElbowCell(ToolOrientationLimit orientationLimit, List<String> result);
	}

	private static class G5ElbowToHTMLConverter implements ElbowToHTMLConverter {
		private final SafetyTextResource translation;

		G5ElbowToHTMLConverter(SafetyTextResource translation) {
			this.translation = translation;
		}

		@Override
		public void addElbowHeader(List<String> result) {
			result.add(HTML.tableHeaderWithPropertiesWrappedAfterFirstWord("align=center", translation.RestrictsElbow()));
		}

		@Override
		public void addElbowCell(BoundaryPlane plane, List<String> result) {
			// Shows Yes when the plane's ElbowExtension marks the elbow as restricted and No
			// otherwise, centered in the cell.
			result.add(HTML.tableCell(HTML.center(plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted() ?
																					  translation.Yes() : translation.No())));
		}

		@Override
		public void addElbowCell(ToolOrientationLimit orientationLimit, List<String> result) {
			// The orientation limit gets a centered dash to fill the elbow column.
			result.add(HTML.tableCell(HTML.center("&mdash;")));
		}
	}

	/**
	 * Adds nothing, so the table has no elbow column.
	 */
	private static class G3ElbowToHTMLConverter implements ElbowToHTMLConverter {
		@Override
		public void addElbowHeader(List<String> result) {}
		@Override
		public void addElbowCell(BoundaryPlane plane, List<String> result) {}
		@Override
		public void addElbowCell(ToolOrientationLimit orientationLimit, List<String> result) {}
	}
}
