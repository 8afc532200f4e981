package com.ur.safety.monitor;

import static org.junit.Assert.assertEquals;

import com.ur.injection.Builder;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.view.constants.dev.SafetyMode;

import gui.debug.FlightReportAttachmentService;
import gui.main.URGUI;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class FlightReportTest {

    private static Builder builder;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety").toString());
        builder = URGUI.bindServices(null);
    }

    @Test
    public void enrichesTheReportOncePerTransitionIntoAStop() {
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
