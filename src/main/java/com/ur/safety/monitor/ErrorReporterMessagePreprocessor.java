/*
 * Enriches the flight report when robot messages show the safety mode entering a protective stop,
 * violation, fault or emergency stop. The last seen mode is kept between calls, so only a change
 * into one of these modes triggers, not each repeated message.
 */
package com.ur.safety.monitor;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessagePreprocessor;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.SafetyMode;

import gui.debug.FlightReportAttachmentService;

import javax.inject.Inject;

/**
 * This class enriches the flight report when the robot enters a stop,
 * violation or fault safety mode.
 */
public class ErrorReporterMessagePreprocessor implements RobotMessagePreprocessor {

    private final FlightReportAttachmentService flightReportAttachmentService;

    /**
     * Null until the first message, so a first message already in a stop mode still triggers.
     */
    private SafetyMode currentState;

    @Inject
    public ErrorReporterMessagePreprocessor(FlightReportAttachmentService flightReportAttachmentService) {
        this.flightReportAttachmentService = flightReportAttachmentService;
    }

    @Override
    public void handleRobotMessage(RobotMessage robotMessage) {
        boolean stateChanged = currentState != robotMessage.safetyMode;
        if (stateChanged && (EqualsUtil.equalsOneOf(robotMessage.safetyMode,
                SafetyMode.PROTECTIVE_STOP,
                SafetyMode.VIOLATION,
                SafetyMode.FAULT,
                SafetyMode.SYSTEM_EMERGENCY_STOP,
                SafetyMode.ROBOT_EMERGENCY_STOP)
        )) {
            flightReportAttachmentService.enrichReport(robotMessage);
            Log.info("Flight reporter triggered, safety mode: " + robotMessage.safetyMode);
        }
        // Stored for every message, triggering or not; e.g. modes FAULT, FAULT, NORMAL, FAULT
        // enrich the report twice.
        currentState = robotMessage.safetyMode;
    }
}
