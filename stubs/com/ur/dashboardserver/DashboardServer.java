// Stand-in for the host program's DashboardServer.
package com.ur.dashboardserver;

import com.ur.injection.Builder;
import com.ur.util.logging.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A loopback TCP server on port `safety.dashboard.port` (none when unset). Each line received is a
 * command: the first bound DashBoardAction whose canHandleMessage accepts it answers with
 * execute's text as one line; an unknown command gets "Could not understand: <line>", a failed
 * one "Error: <what failed>".
 */
@Singleton
public class DashboardServer {

    private final Set<DashBoardAction> actions;

    @Inject
    DashboardServer(Set<DashBoardAction> actions) {
        this.actions = actions;
    }

    /**
     * Starts the server with the injector's actions; returns the port it listens on, or -1 when
     * safety.dashboard.port is unset.
     */
    public static int start(Builder builder) throws IOException {
        String port = System.getProperty("safety.dashboard.port");
        if (port == null || port.trim().isEmpty()) {
            return -1;
        }
        DashboardServer server = builder.get(DashboardServer.class);
        ServerSocket serverSocket = new ServerSocket(Integer.parseInt(port.trim()), 50, InetAddress.getLoopbackAddress());
        startDaemon("Dashboard server", () -> server.accept(serverSocket));
        return serverSocket.getLocalPort();
    }

    /** The one-line reply to one command line. */
    String answer(String line) {
        String command = line.trim();
        for (DashBoardAction action : actions) {
            if (action.canHandleMessage(command)) {
                try {
                    return action.execute(command).replace('\n', ' ');
                } catch (RuntimeException e) {
                    return "Error: " + e;
                }
            }
        }
        return "Could not understand: " + command;
    }

    private void accept(ServerSocket serverSocket) {
        while (true) {
            try {
                Socket client = serverSocket.accept();
                startDaemon("Dashboard client", () -> serve(client));
            } catch (IOException e) {
                Log.error("Dashboard server stopped", e);
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client;
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true)) {
            String line;
            while ((line = in.readLine()) != null) {
                out.println(answer(line));
            }
        } catch (IOException e) {
            // The client went away.
        }
    }

    private static void startDaemon(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }
}
