// Stand-in for the host program's FlightRecorderReporter.
package com.ur.polyscope.flightrecorder;

import java.io.InputStream;

/** Gives the content of a flight report by its id. */
public interface FlightRecorderReporter {
    InputStream getReport(String reportId);
}
