package com.ur.safety;

import static org.junit.Assert.fail;

import com.ur.injection.Builder;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.view.constants.dev.RobotMode;

import gui.main.URGUI;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Starts the program and plays the controller on a free loopback port for tests of the controller link. */
public class FakeController {

    private final DataInputStream in;
    private final DataOutputStream out;

    private FakeController(Socket socket) throws IOException {
        // Every read waits at most 10 s, so a frame that never comes makes expect fail with a
        // timeout rather than hang the test.
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /** Starts the program's services as URGUI does: dialogs answered OK, config files in a new folder. */
    public static Builder startProgram(String generation) throws Exception {
        // System properties are process-wide. They are set before bindServices and stay set for
        // every later test in the same JVM.
        System.setProperty("safety.generation", generation);
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety").toString());
        return URGUI.bindServices(null);
    }

    /** Connects the program's controller link to a new fake controller that reports the robot mode. */
    public static FakeController connect(Builder builder, RobotMode mode) throws Exception {
        // Port 0 asks the system for a free port. Its number is passed to the program in a
        // property before the program connects.
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(10000);
            System.setProperty("safety.controller.port", String.valueOf(server.getLocalPort()));
            ControllerSocket.connect(builder);
            // Closing the ServerSocket at the end of the try block does not close this accepted
            // socket, which the fake controller keeps using.
            FakeController controller = new FakeController(server.accept());
            controller.send("ROBOT_MODE", mode.name());
            // Waits up to 1000 × 10 ms = 10 s for the mode to take effect. On timeout it returns
            // anyway, and the caller's asserts report the failure.
            for (int i = 0; i < 1000 && RobotState.getLatestRobotState().robotMode != mode; i++) {
                Thread.sleep(10);
            }
            return controller;
        }
    }

    public void send(String kind, String payload) throws IOException {
        send(kind, payload.getBytes(StandardCharsets.UTF_8));
    }

    public void send(String kind, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(frame);
        data.writeUTF(kind);
        data.write(payload);
        // A frame is a 4-byte big-endian length, then the kind in modified UTF-8 after its 2-byte
        // length, then the payload. "ROBOT_MODE" with "IDLE" gives a length of 2 + 10 + 4 = 16.
        out.writeInt(frame.size());
        frame.writeTo(out);
        out.flush();
    }

    /** Reads frames until one of the given kind comes (up to 10 s) and gives its payload. */
    public String expect(String kind) throws IOException {
        while (true) {
            // Frames of other kinds are read whole and dropped.
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            DataInputStream data = new DataInputStream(new java.io.ByteArrayInputStream(frame));
            if (data.readUTF().equals(kind)) {
                // Everything after the kind is the payload.
                return new String(data.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }
}
