/*
 * Starts the program in development mode on G3 with the dashboard server on a port it picks for
 * itself, then acts as a loopback client sending two debug commands, checking each reply line and
 * that the second one changed the safety mode in the latest robot state.
 */
package com.ur.safety.dashboardservercontributions;

import static org.junit.Assert.assertEquals;

import com.ur.dashboardserver.DashboardServer;
import com.ur.monitor.RobotState;
import com.ur.view.constants.dev.SafetyMode;

import gui.main.URGUI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The dashboard's debug commands, which the injector binds only in development mode (G3 here). */
public class DashboardDevelopmentTest {

    private static int port;

    @BeforeClass
    public static void startProgram() throws Exception {
        System.setProperty("safety.generation", "G3");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety-conf").toString());
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.development", "true");
        // Port 0 lets the server choose a free port, and the port returned by start is the one the
        // client connects to.
        System.setProperty("safety.dashboard.port", "0");
        port = DashboardServer.start(URGUI.bindServices(null));
    }

    @Test
    public void debugCommandsAnswerInDevelopmentMode() throws Exception {
        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(client.getOutputStream(), true);
            out.println("safety send mismatch");
            assertEquals("Safety Mismatch sent", in.readLine());
            out.println("robotstate safety protective_stop");
            assertEquals("fired RobotMessage", in.readLine());
            // Read right after the reply without waiting, so the test relies on the state having
            // been updated before the answer line was sent.
            assertEquals(SafetyMode.PROTECTIVE_STOP, RobotState.getLatestRobotState().masterSafetyState);
        }
    }
}
