/*
 * Builds the program through its injector, points it at a loopback server socket that this test
 * owns, and then acts as the controller. send writes length-prefixed frames made of a UTF kind and
 * a raw payload, and a daemon reader thread splits what the program writes back into kind and text
 * pairs on a queue. Most tests push frames and then wait either for an answer frame with
 * assertFrame or for visible state with poll. sync makes ordering certain by toggling the robot
 * mode and waiting for the program to report it. Static state carries over between tests: c_
 * leaves a controller setup that d_ adopts, and d_ switches syncMode to RUNNING for every later
 * sync.
 */
package com.ur.safety.controllerinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupToHtmlRenderer;
import com.ur.safety.SafetyToolTip;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.ChecksumGenerator;
import com.ur.safety.checksum.SafetyChecksumMenuContribution;
import com.ur.safety.impl.SafetyButtonFactoryImpl;
import com.ur.swing.extensible.MenuExtension;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import gui.main.URGUI;
import gui.program.Options;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The active limits, the controller's setup, status messages and error codes on G5, through the
 * injector and the controller link, with this test playing the controller over loopback. The
 * tests share one link and run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ControllerLinkTest {

    /**
     * Frames the program sent to the controller, as pairs of kind and payload decoded as UTF-8
     * text; the reader thread fills it, and assertFrame and assertNull drain it in arrival order.
     */
    private static final BlockingQueue<String[]> toController = new LinkedBlockingQueue<>();
    /**
     * Messages logged on the "host" logger, added by the handler installed in setup; a
     * copy-on-write list lets a test stream over it while the handler adds from another thread.
     */
    private static final List<String> log = new CopyOnWriteArrayList<>();
    private static final Logger hostLogger = Logger.getLogger("host");
    /**
     * Robot messages delivered to listener, which setup registers with EventNotificationService.
     */
    private static final List<RobotMessage> robotMessages = new CopyOnWriteArrayList<>();
    private static final RobotMessageListener listener = robotMessages::add;
    private static File configDir;
    private static Builder builder;
    private static DataOutputStream controller;
    /**
     * The mode that sync returns to after its toggle; d_ sets it to RUNNING, so every later sync
     * ends in RUNNING rather than IDLE.
     */
    private static RobotMode syncMode = RobotMode.IDLE;

    @BeforeClass
    public static void startProgramAndPlayController() throws Exception {
        configDir = Files.createTempDirectory("safety-conf").toFile();
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.configDir", configDir.getPath());
        System.setProperty("safety.dialogs", "ok");
        // A backlog of one on a free loopback port; the program learns the port through the system
        // properties set next.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("safety.controller.host", "127.0.0.1");
        System.setProperty("safety.controller.port", Integer.toString(server.getLocalPort()));
        // Captures every message logged on "host" so that b_ and h_ can look for particular lines.
        hostLogger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        builder = URGUI.bindServices(null);
        EventNotificationService.register(listener, RobotMessageListener.class, listener);
        // The program's connection waits in the server backlog until accept picks it up, so
        // connect can run first on this thread.
        assertTrue(ControllerSocket.connect(builder));
        Socket socket = server.accept();
        controller = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // Each frame is an int length followed by that many bytes: a kind written with writeUTF,
        // then a payload read as UTF-8 text; a REQUEST frame carrying "request_safety_setup()"
        // becomes {"REQUEST", "request_safety_setup()"}.
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    DataInputStream data = new DataInputStream(new ByteArrayInputStream(frame));
                    String kind = data.readUTF();
                    toController.add(new String[] {kind, new String(data.readAllBytes(), StandardCharsets.UTF_8)});
                }
            } catch (IOException e) {
                // the test JVM ends
            }
        });
        // Daemon, because the loop ends only on an IOException and would otherwise keep the JVM
        // alive while blocked in readInt.
        reader.setDaemon(true);
        reader.start();
        // No test starts until the program has handled robot mode frames from this socket, so the
        // link is known to work in both directions.
        sync();
    }

    @Test
    public void a_tooltipBindingShowsOnTheHeaderButtonsAction() throws Exception {
        MenuExtension.MenuContribution contribution = builder.get(SafetyButtonFactoryImpl.class).create();
        // Building, showing and disposing the frame inside invokeAndWait keeps all the Swing work
        // on the event dispatch thread, and the test goes on only once that work has finished.
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton button = contribution.createButton(contribution.getAction());
            JFrame frame = new JFrame();
            frame.add(button);
            frame.pack();
            frame.setVisible(true);
            builder.get(SafetyToolTip.class).showTooltip("changed");
            frame.dispose();
        });
        // No setup broadcast has reached the program yet at this point in the run.
        assertTrue(builder.get(SafetyChecksumMenuContribution.class).getText().contains("????"));

        // The pages of limits: a plane in use is a row of cells, its name the first.
        SafetySetup setup = builder.get(SafetySetup.class);
        BoundaryPlane plane = setup.getComponent(SafetyBoundaries.class).getBoundaryPlane(0);
        // The normal (0, 0, 1) with a zero offset is the plane z = 0, which puts plane 0 in use so
        // that it gets a row in the rendered pages.
        plane.setHessianNormalPlaneParameters(new HessianNormalFormPlane(0, 0, 1, Length.from(0, Length.Unit.SI)));
        String pages = "";
        for (HTMLPage each : builder.get(SafetySetupToHtmlRenderer.class).generateContent(setup)) {
            pages += each.content;
        }
        // Spaces in the name must be written as &nbsp; inside a cell of its own, so a two-word
        // name appears as its words joined by &nbsp; between <td> tags.
        assertTrue(pages, pages.contains("<td>" + plane.getName().replace(" ", "&nbsp;") + "</td>"));
    }

    @Test
    public void b_invalidBroadcastLeavesControllerSetupUnset() throws Exception {
        send("SAFETY_SETUP_BROADCAST_MESSAGE", new byte[] {0});
        // An invalid broadcast produces no frame to wait for, so sync is the only way to be sure
        // it was handled before checking that nothing was set.
        sync();
        assertFalse(lookup().getControllerSafetySetup().isPresent());
        assertTrue(log.contains("Received an invalid safety setup message"));
    }

    @Test
    public void c_differentBroadcastIsWrittenAndReported() throws Exception {
        File written = new File(configDir, "from_controller_safety.conf");
        // The all-zero setup differs from the local one, as the last assertion confirms, so it
        // must be reported as SAFETY_MISMATCH and written to from_controller_safety.conf in the
        // config directory.
        send("SAFETY_SETUP_BROADCAST_MESSAGE", zeroSetup());
        assertFrame("FAULT", "SAFETY_MISMATCH");
        assertTrue(written.isFile());
        // The file must hold exactly the text form of the controller setup that the lookup service
        // now returns.
        assertEquals(lookup().getControllerSafetySetup().get().writeAsString(),
                new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
        assertFalse(lookup().getSafetySetup().equals(lookup().getControllerSafetySetup().get()));
    }

    @Test
    public void d_threeCrcMismatchesAreToleratedTheFourthIsReported() throws Exception {
        // The local setup takes the controller's; an equal broadcast is then confirmed (dialogs
        // answer OK), and from now on the controller's CRC stream is checked.
        Options options = new Options();
        lookup().getControllerSafetySetup().get().copyTo(options);
        lookup().getSafetySetup().readFrom(options);
        send("SAFETY_SETUP_BROADCAST_MESSAGE", zeroSetup());
        assertFrame("CONFIRM_SAFETY_SETUP", "");
        assertEquals(lookup().getSafetySetup(), lookup().getControllerSafetySetup().get());
        // syncMode follows the new mode so that later syncs end in RUNNING instead of switching
        // back to IDLE.
        send("ROBOT_MODE", "RUNNING".getBytes(StandardCharsets.UTF_8));
        syncMode = RobotMode.RUNNING;
        // The checksum comes back as decimal text; parsing it as a long and casting to int keeps
        // the low 32 bits, so a value above Integer.MAX_VALUE still fits the int in SAFETY_DATA,
        // and bad, that value plus one, always differs from it.
        String good = lookup().generateChecksum(lookup().getSafetySetup());
        int bad = (int) Long.parseLong(good) + 1;
        // Three bad CRCs, one good one, then three more bad ones: six bad CRCs in all must raise
        // no fault, because the good one restarts the count, and only the fourth consecutive bad
        // one does.
        for (int i = 0; i < 3; i++) {
            send("SAFETY_DATA", safetyData(bad));
        }
        send("SAFETY_DATA", safetyData((int) Long.parseLong(good)));
        for (int i = 0; i < 3; i++) {
            send("SAFETY_DATA", safetyData(bad));
        }
        // sync makes sure all seven SAFETY_DATA frames were handled before the check that nothing
        // came back.
        sync();
        assertNull(toController.poll());
        send("SAFETY_DATA", safetyData(bad));
        assertFrame("FAULT", "SAFETY_MISMATCH");
        // After the fault the checksum menu text carries the controller setup's checksum HTML,
        // unlike the "????" seen before any broadcast.
        assertTrue(builder.get(SafetyChecksumMenuContribution.class).getText()
                .contains(ChecksumGenerator.generateCheckSumHTML(lookup().getControllerSafetySetup().get())));
    }

    @Test
    public void e_atConfirmSafetyTheSetupIsRequestedAndConfirmed() throws Exception {
        // In CONFIRM_SAFETY the program asks for the setup with a REQUEST frame; the REPLY carries
        // the all-zero setup, which now equals the local one after d_, so it is confirmed.
        send("ROBOT_MODE", RobotMode.CONFIRM_SAFETY.name().getBytes(StandardCharsets.UTF_8));
        assertFrame("REQUEST", "request_safety_setup()");
        send("REPLY", zeroSetup());
        assertFrame("CONFIRM_SAFETY_SETUP", "");
        // sync toggles the mode and ends in RUNNING, so the program leaves CONFIRM_SAFETY before
        // the next test.
        sync();
    }

    @Test
    public void g_safetyModeMessageWithMultiByteTextReachesListeners() throws Exception {
        // Cleared so that get(0) below is the message produced by this frame.
        robotMessages.clear();
        // Each umlaut takes two bytes in UTF-8, so the text is 15 characters but 18 bytes, and it
        // must still reach listeners intact.
        send("SAFETY_MODE", safetyMode("Schutzstopp \u00e4\u00f6\u00fc", StandardCharsets.UTF_8));
        poll(() -> !robotMessages.isEmpty());
        assertEquals(SafetyMode.PROTECTIVE_STOP, robotMessages.get(0).safetyMode);
        assertEquals("Schutzstopp \u00e4\u00f6\u00fc", robotMessages.get(0).message);
    }

    @Test
    public void f_safetyModeConsumerReturnsTheBytesItRead() throws Exception {
        // Text not in UTF-8 (Latin-1 bytes) decodes to replacement characters of another length.
        byte[] payload = safetyMode("\u00e4\u00e4", StandardCharsets.ISO_8859_1);
        // The whole payload length is passed as the bytes to read, and consume must report that
        // count and leave the stream empty even when decoding changes the text's length.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        assertEquals(payload.length, new SafetyModeMessageConsumer().consume(in, payload.length, new RobotMessage()));
        assertEquals(0, in.available());
    }

    @Test
    public void h_parametersMismatchErrorCodeShowsTheErrorDialog() throws Exception {
        log.clear();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(5); // GUI_SAFETY_PARAMETERS_MISMATCH
        data.writeInt(0);
        data.write("mismatch".getBytes(StandardCharsets.UTF_8));
        send("ERROR_CODE", bytes.toByteArray());
        // The test waits for a logged "Dialog answered" line that carries the text sent with the
        // error code.
        poll(() -> log.stream().anyMatch(line -> line.startsWith("Dialog answered") && line.contains("mismatch")));
    }

    private static SafetySettingsLookupService lookup() {
        return builder.get(SafetySettingsLookupService.class);
    }

    /** A valid broadcast whose every value is zero (far more bytes than the parsers read). */
    private static byte[] zeroSetup() {
        byte[] payload = new byte[2000];
        // Only the first byte is non-zero; the tests rely on this being parsed as a valid setup.
        payload[0] = 1;
        return payload;
    }

    /**
     * Layout: a 4-byte CRC, two zero bytes, then four doubles of 0.1, which makes 38 bytes in all.
     */
    private static byte[] safetyData(int crc) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(crc);
        data.writeByte(0);
        data.writeByte(0);
        for (int i = 0; i < 4; i++) {
            data.writeDouble(0.1);
        }
        return bytes.toByteArray();
    }

    /**
     * A 17-byte header of two ints, one mode byte and two more ints, then the raw text with no
     * length prefix; "Schutzstopp äöü" in UTF-8 gives 17 + 18 = 35 bytes.
     */
    private static byte[] safetyMode(String text, java.nio.charset.Charset charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(1);
        data.writeInt(0);
        data.writeByte(3); // PROTECTIVE_STOP
        data.writeInt(0);
        data.writeInt(0);
        data.write(text.getBytes(charset));
        return bytes.toByteArray();
    }

    /**
     * The frame length counts the writeUTF kind (a 2-byte length plus its bytes) and the payload:
     * "ROBOT_MODE" with "IDLE" gives 2 + 10 + 4 = 16; every send here comes from the test thread.
     */
    private static void send(String kind, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(frame);
        data.writeUTF(kind);
        data.write(payload);
        controller.writeInt(frame.size());
        frame.writeTo(controller);
        controller.flush();
    }

    /** Waits until the program has handled every frame sent so far (frames are handled in order). */
    private static void sync() throws Exception {
        // Switching to another mode first makes the wait meaningful, since waiting for syncMode
        // alone would pass at once if the state already showed it; with frames handled in order,
        // seeing the second mode means every earlier frame was handled.
        RobotMode other = syncMode == RobotMode.IDLE ? RobotMode.POWER_ON : RobotMode.IDLE;
        send("ROBOT_MODE", other.name().getBytes(StandardCharsets.UTF_8));
        poll(() -> RobotState.getLatestRobotState().robotMode == other);
        send("ROBOT_MODE", syncMode.name().getBytes(StandardCharsets.UTF_8));
        poll(() -> RobotState.getLatestRobotState().robotMode == syncMode);
    }

    /**
     * Overloads JUnit's assertNull for a frame, so a leftover frame fails with its kind and
     * payload in the message.
     */
    private static void assertNull(String[] frame) {
        org.junit.Assert.assertNull(frame == null ? null : frame[0] + ": " + frame[1]);
    }

    /**
     * Takes the next frame in arrival order, without skipping any, waiting up to 10 s; a timeout
     * gives null and fails with the expected text shown.
     */
    private static void assertFrame(String kind, String payload) throws InterruptedException {
        String[] frame = toController.poll(10, TimeUnit.SECONDS);
        assertEquals(kind + ": " + payload, frame == null ? null : frame[0] + ": " + frame[1]);
    }

    /**
     * Checks the condition every 20 ms and fails with "timed out" once 10 s have passed.
     */
    private static void poll(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
