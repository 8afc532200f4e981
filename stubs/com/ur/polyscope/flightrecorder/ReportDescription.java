// Stand-in for the host program's ReportDescription.
package com.ur.polyscope.flightrecorder;

/** Describes one flight report. */
public interface ReportDescription {
    String getReportId();
}
