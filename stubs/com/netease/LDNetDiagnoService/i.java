// Stand-in for the outside network diagnosis library, written from its callers: one diagnosis of
// a target. It resolves the target's name and tries a TCP connection to it, and hands each step
// and then the whole report, headed by the app's and device's fields, to its listener.
package com.netease.LDNetDiagnoService;

import android.content.Context;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class i {
    private static final int PORT = 80;
    private static final int TIMEOUT_MS = 3000;
    private final String[] fields;
    private final String target;
    private final h listener;
    private boolean reportSteps;

    public i(Context context, String appId, String appSecret, String appVersion, String userId, String deviceId,
             String target, String carrier, String extra1, String extra2, String networkType, h listener) {
        this.fields = new String[]{"App id: " + appId, "App version: " + appVersion, "User id: " + userId,
                "Device id: " + deviceId, "Carrier: " + carrier, "Network type: " + networkType, "Target: " + target};
        this.target = target;
        this.listener = listener;
    }

    // Whether each step also goes to the listener's a(String).
    public void b(boolean reportSteps) {
        this.reportSteps = reportSteps;
    }

    // Starts the diagnosis on a thread of its own.
    public void c(String[] args) {
        new Thread(this::diagnose, "diagnosis " + target).start();
    }

    private void diagnose() {
        StringBuilder report = new StringBuilder();
        for (String field : fields) {
            step(report, field);
        }
        long start = System.currentTimeMillis();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(target);
            List<String> names = new ArrayList<>();
            for (InetAddress address : addresses) {
                names.add(address.getHostAddress());
            }
            step(report, "DNS: " + names + " in " + (System.currentTimeMillis() - start) + " ms");
            start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(addresses[0], PORT), TIMEOUT_MS);
                step(report, "Connect " + names.get(0) + ":" + PORT + ": ok");
            } catch (Exception e) {
                step(report, "Connect " + names.get(0) + ":" + PORT + ": failed, " + e.getMessage());
            }
            step(report, "Connect time: " + (System.currentTimeMillis() - start) + " ms");
        } catch (Exception e) {
            step(report, "DNS: failed, " + e);
        }
        listener.b(report.toString());
    }

    private void step(StringBuilder report, String line) {
        report.append(line).append('\n');
        if (reportSteps) {
            listener.a(line);
        }
    }
}
