package com.ur.safety;

import static org.junit.Assert.fail;

import com.ur.injection.Builder;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.view.constants.dev.RobotMode;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Plays the controller on a free loopback port for tests of the controller link. */
public class FakeController {

    private final DataInputStream in;
    private final DataOutputStream out;

    private FakeController(Socket socket) throws IOException {
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /** Connects the program's controller link to a new fake controller that reports the robot mode. */
    public static FakeController connect(Builder builder, RobotMode mode) throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(10000);
            System.setProperty("safety.controller.port", String.valueOf(server.getLocalPort()));
            ControllerSocket.connect(builder);
            FakeController controller = new FakeController(server.accept());
            controller.send("ROBOT_MODE", mode.name());
            for (int i = 0; i < 1000 && RobotState.getLatestRobotState().robotMode != mode; i++) {
                Thread.sleep(10);
            }
            return controller;
        }
    }

    public void send(String kind, String payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(frame);
        data.writeUTF(kind);
        data.write(payload.getBytes(StandardCharsets.UTF_8));
        out.writeInt(frame.size());
        frame.writeTo(out);
        out.flush();
    }

    /** Reads frames until one of the given kind comes (up to 10 s). */
    public void expect(String kind) throws IOException {
        while (true) {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            if (new DataInputStream(new java.io.ByteArrayInputStream(frame)).readUTF().equals(kind)) {
                return;
            }
        }
    }
}
