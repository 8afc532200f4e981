// Stand-in for the host program's ControllerSocket.
package com.ur.polyscope.controllerinterface;

/*
 * The controller link: a TCP client to the host `safety.controller.host` (default 127.0.0.1) and
 * port `safety.controller.port` (no link when the port is unset); it reconnects every second.
 *
 * Frame, both directions, big-endian:
 *   int32   N, the byte count of the rest of the frame
 *   uint16  K, then K bytes: the kind in UTF-8 (DataOutput.writeUTF)
 *   N-2-K   bytes: the payload
 *
 * Frames from the controller, by kind (looked up in this order):
 *   ROBOT_MODE     payload: a RobotMode name in UTF-8, e.g. RUNNING. Sets RobotState.robotMode and
 *                  the @Source(RobotMode.class) model, tells the RobotModeListeners.
 *   SAFETY_STATE   payload: a SafetyMode name in UTF-8, e.g. PROTECTIVE_STOP. Sets
 *                  RobotState.masterSafetyState and the @Source(Masterboard.class) and
 *                  @Source(RobotMode.class) models.
 *   REPLY          payload: the answer to the waiting RequestFromController.sendAndWait.
 *   a RobotMessageType name (SAFETY_MODE, SAFETY_VERSION, ERROR_CODE, ...): a RobotMessage of that
 *                  type, read by the RobotMessageConsumer bound under that key, then passed to the
 *                  RobotMessagePreprocessors and RobotMessageListeners (unless the consumer's
 *                  sendNotification() is false). A type without a bound consumer: ERROR_CODE reads
 *                  int error code, int error argument, then text; any other type reads text.
 *   a MessageType name (SAFETY_SETUP_BROADCAST_MESSAGE, SAFETY_COMPLIANCE_TOLERANCES_MESSAGE, ...):
 *                  read by every bound MessageConsumer of that type.
 *   a RobotStatePackageType name (SAFETY_DATA, ...): read by every bound RobotStatePackageConsumer
 *                  of that type.
 * Consumers read the payload through a DataInput and must read exactly its bytes (logged when
 * not). Until a controller answers with ROBOT_MODE, and after the link is lost, the robot mode is
 * DISCONNECTED.
 *
 * Frames to the controller, kind: payload:
 *   POWER_OFF_ROBOT, RESTART_SAFETY, UNLOCK_PROTECTIVE_STOP, CONFIRM_SAFETY_SETUP: empty
 *   FAULT: a PolyscopeFaultType name in UTF-8
 *   SCRIPT: the text of SendToController.send in UTF-8
 *   REQUEST: the text of RequestFromController.sendAndWait in UTF-8; answered by a REPLY frame
 */

import com.ur.injection.Builder;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.util.logging.Log;
import com.ur.view.constants.comm.MessageType;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.comm.RobotStatePackageType;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ControllerSocket {

    private static final long REPLY_TIMEOUT_MS = 2000;

    private static volatile ControllerSocket link;

    private final Set<MessageConsumer> messageConsumers;
    private final Set<RobotStatePackageConsumer> packageConsumers;
    private final Map<RobotMessageType, RobotMessageConsumer> robotMessageConsumers;
    private final RobotModeModelSource robotModeSource;
    private final MasterboardModelSource masterboardSource;

    private final Object writeLock = new Object();
    private final Object requestLock = new Object();
    private final BlockingQueue<byte[]> replies = new ArrayBlockingQueue<>(1);
    private volatile DataOutputStream out;
    private volatile boolean answered;
    private volatile boolean waitingForReply;

    @Inject
    ControllerSocket(Set<MessageConsumer> messageConsumers, Set<RobotStatePackageConsumer> packageConsumers,
            Map<RobotMessageType, RobotMessageConsumer> robotMessageConsumers,
            RobotModeModelSource robotModeSource, MasterboardModelSource masterboardSource) {
        this.messageConsumers = messageConsumers;
        this.packageConsumers = packageConsumers;
        this.robotMessageConsumers = robotMessageConsumers;
        this.robotModeSource = robotModeSource;
        this.masterboardSource = masterboardSource;
    }

    /**
     * Starts the controller link with the injector's consumers: the robot is disconnected until a
     * controller answers. Returns false (and starts no connection) when safety.controller.port is unset.
     */
    public static boolean connect(Builder builder) {
        ControllerSocket socket = builder.get(ControllerSocket.class);
        link = socket;
        for (MessageConsumer consumer : socket.messageConsumers) {
            consumer.initialize(RobotState.getLatestRobotState());
        }
        for (RobotStatePackageConsumer consumer : socket.packageConsumers) {
            consumer.initialize(RobotState.getLatestRobotState());
        }
        socket.setRobotMode(RobotMode.DISCONNECTED);
        String port = System.getProperty("safety.controller.port");
        if (port == null || port.trim().isEmpty()) {
            return false;
        }
        String host = System.getProperty("safety.controller.host", "127.0.0.1");
        Thread thread = new Thread(() -> socket.run(host, Integer.parseInt(port.trim())), "Controller link");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public static boolean isConnected() {
        ControllerSocket socket = link;
        return socket != null && socket.out != null;
    }

    /** True once a controller has answered on the open link. */
    public static boolean isControllerAvailable() {
        ControllerSocket socket = link;
        return isConnected() && socket.answered;
    }

    public static void sendPowerOffRobot() {
        send("POWER_OFF_ROBOT", new byte[0]);
    }

    /** Sends one frame; false when there is no link. */
    public static boolean send(String kind, byte[] payload) {
        ControllerSocket socket = link;
        if (socket == null) {
            return false;
        }
        return socket.write(kind, payload);
    }

    /** Sends a REQUEST frame and waits for the REPLY frame's payload; null when none came. */
    static byte[] request(String text) {
        ControllerSocket socket = link;
        if (socket == null) {
            return null;
        }
        synchronized (socket.requestLock) {
            socket.replies.clear();
            socket.waitingForReply = true;
            try {
                if (!socket.write("REQUEST", text.getBytes(StandardCharsets.UTF_8))) {
                    return null;
                }
                return socket.replies.poll(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            } finally {
                socket.waitingForReply = false;
            }
        }
    }

    private boolean write(String kind, byte[] payload) {
        DataOutputStream stream = out;
        if (stream == null) {
            return false;
        }
        try {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(frame);
            data.writeUTF(kind);
            data.write(payload);
            synchronized (writeLock) {
                stream.writeInt(frame.size());
                frame.writeTo(stream);
                stream.flush();
            }
            return true;
        } catch (IOException e) {
            Log.warning("Controller link: could not send " + kind + ": " + e.getMessage());
            return false;
        }
    }

    private void run(String host, int port) {
        while (true) {
            try (Socket socket = new Socket(host, port)) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                Log.info("Controller link connected to " + host + ":" + port);
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    DataInputStream frameInput = new DataInputStream(new ByteArrayInputStream(frame));
                    String kind = frameInput.readUTF();
                    byte[] payload = new byte[frameInput.available()];
                    frameInput.readFully(payload);
                    try {
                        handle(kind, payload);
                    } catch (Exception e) {
                        Log.error("Controller link: frame " + kind + " failed", e);
                    }
                }
            } catch (IOException e) {
                // No controller, or the link was lost: try again below.
            }
            if (out != null) {
                Log.info("Controller link lost");
            }
            out = null;
            answered = false;
            setRobotMode(RobotMode.DISCONNECTED);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void handle(String kind, byte[] payload) throws IOException {
        String text = new String(payload, StandardCharsets.UTF_8).trim();
        if (kind.equals("ROBOT_MODE")) {
            answered = true;
            setRobotMode(RobotMode.valueOf(text));
            return;
        }
        if (kind.equals("SAFETY_STATE")) {
            setSafetyMode(SafetyMode.valueOf(text));
            return;
        }
        if (kind.equals("REPLY")) {
            if (!waitingForReply || !replies.offer(payload)) {
                Log.warning("Controller link: a REPLY came with no request waiting");
            }
            return;
        }
        RobotMessageType robotMessageType = find(RobotMessageType.class, kind);
        if (robotMessageType != null) {
            consumeRobotMessage(robotMessageType, payload);
            return;
        }
        MessageType messageType = find(MessageType.class, kind);
        if (messageType != null) {
            for (MessageConsumer consumer : messageConsumers) {
                if (consumer.getPackageType() == messageType) {
                    DataInputStream in = input(payload);
                    consumer.consume(in, payload.length);
                    checkAllRead(kind, in);
                }
            }
            return;
        }
        RobotStatePackageType packageType = find(RobotStatePackageType.class, kind);
        if (packageType != null) {
            for (RobotStatePackageConsumer consumer : packageConsumers) {
                if (consumer.getPackageType() == packageType) {
                    DataInputStream in = input(payload);
                    consumer.consume(in, payload.length);
                    checkAllRead(kind, in);
                }
            }
            return;
        }
        Log.warning("Controller link: unknown frame kind " + kind);
    }

    private void consumeRobotMessage(RobotMessageType type, byte[] payload) throws IOException {
        RobotMessage robotMessage = new RobotMessage();
        robotMessage.type = type;
        DataInputStream in = input(payload);
        RobotMessageConsumer consumer = robotMessageConsumers.get(type);
        boolean notify = true;
        if (consumer != null) {
            consumer.consume(in, payload.length, robotMessage);
            notify = consumer.sendNotification();
        } else {
            if (type == RobotMessageType.ERROR_CODE) {
                robotMessage.errorCode = ErrorCode.byId(in.readInt());
                robotMessage.errorArgument = in.readInt();
            }
            byte[] text = new byte[in.available()];
            in.readFully(text);
            robotMessage.message = new String(text, StandardCharsets.UTF_8);
        }
        checkAllRead(type.name(), in);
        if (notify) {
            robotMessage.notifyAllSubscribers();
        }
    }

    private void setRobotMode(RobotMode mode) {
        RobotState state = RobotState.getLatestRobotState();
        state.robotMode = mode;
        robotModeSource.emit(mode, state.masterSafetyState);
        state.notifyAllSubscribers();
        RobotModeChangeService.setRobotMode(mode);
    }

    private void setSafetyMode(SafetyMode mode) {
        RobotState state = RobotState.getLatestRobotState();
        state.masterSafetyState = mode;
        masterboardSource.emit(System.currentTimeMillis(), mode);
        robotModeSource.emit(state.robotMode, mode);
        state.notifyAllSubscribers();
    }

    private static DataInputStream input(byte[] payload) {
        return new DataInputStream(new ByteArrayInputStream(payload));
    }

    private static void checkAllRead(String kind, DataInputStream in) throws IOException {
        if (in.available() > 0) {
            Log.warning("Controller link: " + in.available() + " bytes of " + kind + " were not read");
        }
    }

    private static <E extends Enum<E>> E find(Class<E> type, String name) {
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return null;
    }
}
