// Stand-in for the log collection server that SendLogsWork posts to: an HTTPS server on 127.0.0.1
// that takes {"events":[...]} batches, keeps the events, and answers {"status":"ok"}, or
// {"status":"error"} with 400 for a body that is no such batch. Its certificate comes from a local
// authority that start() adds to the JVM's trust store setting (javax.net.ssl.trustStore), as a
// device trusts a real server's.
package com.miroro.ssui.logger.server;

import com.sun.net.httpserver.HttpExchange;
import com.miroro.squiggly.server.LocalTrust;
import com.sun.net.httpserver.HttpsServer;

import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogUploadServer implements AutoCloseable {
    private final HttpsServer server;
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    private LogUploadServer(HttpsServer server) {
        this.server = server;
    }

    /** Listens on a free port of 127.0.0.1. */
    public static LogUploadServer start() throws IOException {
        HeldCertificate authority = new HeldCertificate.Builder().certificateAuthority(0).build();
        LocalTrust.use(LocalTrust.store(authority, "local-log-server", false));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(LocalTrust.serving(authority));
        LogUploadServer logs = new LogUploadServer(server);
        server.createContext("/", logs::handle);
        server.start();
        return logs;
    }

    /** Alone, for the start: prints the URL to give the logger's config and the trust settings for the start, then shows each event it gets. */
    public static void main(String[] args) throws IOException {
        LogUploadServer logs = start();
        System.out.println(logs.url() + " " + LocalTrust.settings(new java.io.File(System.getProperty("javax.net.ssl.trustStore"))));
    }

    /** The URL to give the logger's config. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/logs";
    }

    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String reply = "{\"status\":\"ok\"}";
        try {
            JSONArray batch = new JSONObject(body).getJSONArray("events");
            for (int i = 0; i < batch.length(); i++) {
                events.add(batch.getJSONObject(i));
                System.out.println("logs <- " + batch.getJSONObject(i));
            }
        } catch (JSONException e) {
            code = 400;
            reply = "{\"status\":\"error\"}";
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
}
