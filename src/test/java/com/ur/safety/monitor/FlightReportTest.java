/*
 * Feeds RobotMessage safety modes to subscribers on a G5 program and counts how many reports the
 * flight report service has enriched.
 */
package com.ur.safety.monitor;

import static org.junit.Assert.assertEquals;

import com.ur.injection.Builder;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.safety.FakeController;
import com.ur.view.constants.dev.SafetyMode;

import gui.debug.FlightReportAttachmentService;

import org.junit.BeforeClass;
import org.junit.Test;

public class FlightReportTest {

    private static Builder builder;

    @BeforeClass
    public static void start() throws Exception {
        builder = FakeController.startProgram("G5");
    }

    @Test
    public void enrichesTheReportOncePerTransitionIntoAStop() {
        // Two protective stops in a row count once and normal counts none, so only the first stop
        // and the fault add a report, giving 2.
        send(SafetyMode.PROTECTIVE_STOP);
        send(SafetyMode.PROTECTIVE_STOP);
        send(SafetyMode.NORMAL);
        send(SafetyMode.FAULT);
        assertEquals(2, builder.get(FlightReportAttachmentService.class).getEnrichedMessages().size());
    }

    private static void send(SafetyMode mode) {
        RobotMessage message = new RobotMessage();
        message.safetyMode = mode;
        message.notifyAllSubscribers();
    }
}
