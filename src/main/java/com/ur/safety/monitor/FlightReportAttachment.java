/*
 * Exposes a flight recorder report as a robot message attachment, picking the report by the id in
 * its description.
 */
package com.ur.safety.monitor;

import com.ur.log.logentry.robotmessage.Attachment;
import com.ur.polyscope.flightrecorder.FlightRecorderReporter;
import com.ur.polyscope.flightrecorder.ReportDescription;

import java.io.File;
import java.io.InputStream;

/**
 * Attachment from a flight report.
 */
public class FlightReportAttachment implements Attachment{

    private final ReportDescription errorReportDescription;
    private final FlightRecorderReporter reporter;

    FlightReportAttachment(ReportDescription errorReportDescription, FlightRecorderReporter recorderReporter) {
        this.errorReportDescription = errorReportDescription;
        reporter = recorderReporter;
    }

    /**
     * Always reports available; the report itself is only fetched when a stream is requested.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public InputStream exportFromStream() {
        return reporter.getReport(errorReportDescription.getReportId());
    }

    /**
     * Only builds a relative path, such as report_42.zip for id 42; no bytes are written here.
     */
    @Override
    public File exportToFile() {
        return new File("report_" + errorReportDescription.getReportId() + ".zip");
    }

    @Override
    public String getId() {
        return errorReportDescription.getReportId();
    }
}
