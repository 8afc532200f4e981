/*
 * Starts the program on G5 with development mode off, accepts its controller connection on a
 * loopback server socket and connects to its dashboard server as a client, all in class setup. One
 * test asks dashboard commands before and after feeding SAFETY_DATA and SAFETY_STATE frames, and
 * checks that unlock and restart result in frames to the controller. The other times the load of a
 * saved installation that the controller never confirms. The reader thread keeps only each frame's
 * kind, so tests match frames by kind alone.
 */
package com.ur.safety.dashboardservercontributions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.dashboardserver.DashboardServer;
import com.ur.injection.Builder;
import com.ur.polyscope.controllerinterface.ControllerSocket;

import gui.configuration.RobotInstallationSite;
import gui.main.URGUI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On G5 without development mode: the dashboard commands through the dashboard server, and the
 * file-load check, with this test as the dashboard client and as the controller over loopback.
 */
public class DashboardTest {

    /**
     * Only the kind of each frame the program writes to the controller; payloads are dropped.
     */
    private static final BlockingQueue<String> toController = new LinkedBlockingQueue<>();
    private static Builder builder;
    private static DataOutputStream controller;
    private static BufferedReader dashboardIn;
    private static PrintWriter dashboardOut;

    @BeforeClass
    public static void startProgram() throws Exception {
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety-conf").toString());
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.development", "false");
        System.setProperty("safety.dashboard.port", "0");
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("safety.controller.port", Integer.toString(server.getLocalPort()));
        builder = URGUI.bindServices(null);
        assertTrue(ControllerSocket.connect(builder));
        Socket socket = server.accept();
        controller = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    toController.add(new DataInputStream(new java.io.ByteArrayInputStream(frame)).readUTF());
                }
            } catch (IOException e) {
                // the test JVM ends
            }
        });
        reader.setDaemon(true);
        reader.start();
        // The dashboard server is started on port 0 after the controller link is up, and the port
        // that start returns is the one connected to.
        Socket client = new Socket(InetAddress.getLoopbackAddress(), DashboardServer.start(builder));
        dashboardIn = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        dashboardOut = new PrintWriter(client.getOutputStream(), true);
    }

    @Test
    public void commandsAnswerBeforeAndAfterTheControllerReports() throws Exception {
        // No elbow position before the controller reported one: the server answers its error line.
        assertTrue(ask("get elbow radius").startsWith("Error:"));
        assertEquals("Safetymode: NORMAL", ask("safetymode"));

        ByteArrayOutputStream safetyData = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(safetyData);
        data.writeInt(12345);
        data.writeByte(0);
        data.writeByte(0);
        // The four doubles follow the CRC and two zero bytes; the test expects the last one,
        // 0.075, back from "get elbow radius".
        for (double each : new double[] {0.1, 0.2, 0.3, 0.075}) {
            data.writeDouble(each);
        }
        send("SAFETY_DATA", safetyData.toByteArray());
        send("SAFETY_STATE", "PROTECTIVE_STOP".getBytes(StandardCharsets.UTF_8));
        // The state change arrives on another thread, so safetymode is asked again every 20 ms for
        // up to 10 s, each time as a full request and reply on the dashboard connection.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!ask("safetymode").equals("Safetymode: PROTECTIVE_STOP") && System.nanoTime() < deadline) {
            Thread.sleep(20);
        }
        // Asked once more after the loop so that a timeout fails with the last answer shown.
        assertEquals("Safetymode: PROTECTIVE_STOP", ask("safetymode"));
        assertEquals("0.075", ask("get elbow radius"));

        assertEquals("closing safety popup", ask("close safety popup"));
        assertEquals("Protective stop releasing", ask("unlock protective stop"));
        awaitFrame("UNLOCK_PROTECTIVE_STOP");
        assertEquals("Restarting safety", ask("restart safety"));
        awaitFrame("RESTART_SAFETY");

        // The debug commands exist only in development mode (DashboardDevelopmentTest).
        assertEquals("Could not understand: safety send mismatch", ask("safety send mismatch"));
        assertEquals("Could not understand: robotstate safety NORMAL", ask("robotstate safety NORMAL"));
    }

    @Test
    public void loadWhileConnectedFailsWhenTheControllerNeverConfirms() throws Exception {
        RobotInstallationSite site = builder.get(RobotInstallationSite.class);
        File file = new File(System.getProperty("safety.configDir"), "default.installation");
        // Saves a fresh installation so that a file exists to load; the path checked is
        // default.installation in the config directory.
        site.createInstallation().save();
        long start = System.nanoTime();
        assertFalse(site.loadInstallation(file));
        // Nothing here answers the confirmation, so the load must fail, and only after at least 15
        // s, which shows it waited rather than failing at once.
        assertTrue(System.nanoTime() - start >= TimeUnit.SECONDS.toNanos(15));
    }

    private static String ask(String command) throws IOException {
        // One line out and one line back; a command that answered with more or fewer lines would
        // shift every later reply.
        dashboardOut.println(command);
        return dashboardIn.readLine();
    }

    /** Waits up to 10 s for a frame of that kind, passing over others (e.g. POWER_OFF_ROBOT). */
    private static void awaitFrame(String kind) throws InterruptedException {
        String frame;
        do {
            frame = toController.poll(10, TimeUnit.SECONDS);
        } while (frame != null && !frame.equals(kind));
        assertEquals(kind, frame);
    }

    private static void send(String kind, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(frame);
        data.writeUTF(kind);
        data.write(payload);
        // The lock on controller keeps a frame's length and bytes together if more than one thread
        // sends.
        synchronized (controller) {
            controller.writeInt(frame.size());
            frame.writeTo(controller);
            controller.flush();
        }
    }
}
