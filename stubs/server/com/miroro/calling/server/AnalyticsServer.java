// Stand-in for the two analytics collectors that the calling code posts its events to: the events hub
// (WalmartEventRepository: {"eventSource", "events":[{"eventType", "data"}]} at
// /api-proxy/service/cce/events-hub/v1/events, behind an API gateway that wants the WM_CONSUMER.ID and
// WM_SVC.NAME headers) and Pulse (PulseEventRepository: {"appName", "events":[{"eventName", ...}]} at
// /analytics/cat). Each is an HTTPS server on 127.0.0.1 that keeps the events posted to it and answers
// {"status":"ok"}; a body that is no such batch gets 400, a gateway request without its headers 401,
// another path 404. Its certificate comes from a local authority that start adds to the JVM's trust
// store setting (javax.net.ssl.trustStore), as a device trusts a real server's. The settings
// calling.eventsHub.baseUrl and calling.pulse.baseUrl point the code at baseUrl().
package com.miroro.calling.server;

import com.sun.net.httpserver.HttpExchange;
import com.miroro.squiggly.server.LocalTrust;
import com.sun.net.httpserver.HttpsServer;

import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnalyticsServer implements AutoCloseable {
    private static final String EVENTS_HUB_BASE = "/api-proxy/service/";
    private static final String PULSE_BASE = "/analytics/";
    /** One authority for every server of this JVM, so that both collectors can run at once. */
    private static HeldCertificate authority;
    private static File trustStore;

    private final HttpsServer server;
    private final String base;
    private final String path;
    private final String senderKey;
    private final String nameKey;
    private final boolean gateway;
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    private AnalyticsServer(HttpsServer server, String base, String endpoint, String senderKey, String nameKey,
                            boolean gateway) {
        this.server = server;
        this.base = base;
        this.path = base + endpoint;
        this.senderKey = senderKey;
        this.nameKey = nameKey;
        this.gateway = gateway;
    }

    /** The events hub, on the given port of 127.0.0.1 (0: a free one). */
    public static AnalyticsServer eventsHub(int port) throws IOException {
        return start(port, EVENTS_HUB_BASE, "cce/events-hub/v1/events", "eventSource", "eventType", true);
    }

    /** Pulse, on the given port of 127.0.0.1 (0: a free one). */
    public static AnalyticsServer pulse(int port) throws IOException {
        return start(port, PULSE_BASE, "cat", "appName", "eventName", false);
    }

    private static synchronized AnalyticsServer start(int port, String base, String endpoint, String senderKey,
                                                      String nameKey, boolean gateway) throws IOException {
        if (authority == null) {
            authority = new HeldCertificate.Builder().certificateAuthority(0).build();
        }
        if (trustStore == null) {
            trustStore = LocalTrust.store(authority, "local-analytics-server", false);
        }
        LocalTrust.use(trustStore);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(LocalTrust.serving(authority));
        AnalyticsServer collector = new AnalyticsServer(server, base, endpoint, senderKey, nameKey, gateway);
        server.createContext("/", collector::handle);
        server.start();
        return collector;
    }

    /** The value of the collector's setting: the code appends its endpoint to it. */
    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + base;
    }

    /** The events posted so far, each with the sender of its batch under the batch's key. */
    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String reply = "{\"status\":\"ok\"}";
        if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().equals(path)) {
            code = 404;
            reply = "{\"status\":\"not found\"}";
        } else if (gateway && (exchange.getRequestHeaders().getFirst("WM_CONSUMER.ID") == null
                || exchange.getRequestHeaders().getFirst("WM_SVC.NAME") == null)) {
            code = 401;
            reply = "{\"status\":\"unauthorized\"}";
        } else {
            try {
                JSONObject batch = new JSONObject(body);
                String sender = batch.getString(senderKey);
                JSONArray posted = batch.getJSONArray("events");
                List<JSONObject> received = new ArrayList<>();
                for (int i = 0; i < posted.length(); i++) {
                    JSONObject event = posted.getJSONObject(i);
                    event.getString(nameKey);
                    received.add(event.put(senderKey, sender));
                }
                events.addAll(received);
                received.forEach(event -> System.out.println(path + " <- " + event));
            } catch (JSONException e) {
                code = 400;
                reply = "{\"status\":\"error\"}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        LocalTrust.clear();
    }

    /** Alone: both collectors on the given ports; prints the settings to give the start. */
    public static void main(String[] args) throws Exception {
        AnalyticsServer hub = eventsHub(Integer.parseInt(args[0]));
        AnalyticsServer pulse = pulse(Integer.parseInt(args[1]));
        System.out.println("-Dcalling.eventsHub.baseUrl=" + hub.baseUrl() + " -Dcalling.pulse.baseUrl=" + pulse.baseUrl()
                + " " + LocalTrust.settings(trustStore));
    }
}
