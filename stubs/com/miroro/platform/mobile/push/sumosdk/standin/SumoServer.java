// Stand-in for the legacy Sumo 1.x push service (not to be had): a local HTTPS server on 127.0.0.1
// (environment "local") keeping devices, profiles with their tags and device associations, and the
// inbox alerts of each profile, in memory. The caller hands it the TLS context its certificate is in.
package com.miroro.platform.mobile.push.sumosdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class SumoServer {
    public static final String BASE_PATH = "/sumo/v1";

    private final HttpsServer server;
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Map<String, JSONObject> profiles = new HashMap<>();
    private final Map<String, List<JSONObject>> alerts = new HashMap<>();

    public SumoServer(SSLContext tls, int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(BASE_PATH + "/", this::handle);
    }

    public void start() {
        server.start();
    }

    /** Alone, for the start: serves environment "local" with the certificate of the PKCS12 key store given (path, password). */
    public static void main(String[] args) throws Exception {
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(args[0])) {
            keys.load(in, args[1].toCharArray());
        }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, args[1].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        new SumoServer(tls, 28443).start();
        System.out.println("Sumo stand-in on https://127.0.0.1:28443" + BASE_PATH);
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts an alert in the inbox of every profile that is or will be registered. */
    public synchronized String addAlert(String title, String text) throws JSONException {
        String id = UUID.randomUUID().toString();
        inbox("*").add(new JSONObject().put("alert_id", id).put("alert_title", title).put("alert_text", text)
                .put("create_ts", now()).put("read_ind", false).put("delete_ind", false));
        return id;
    }

    public synchronized JSONObject profile(String profileId) {
        return profiles.get(profileId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        try {
            JSONObject body = "POST".equals(method)
                    ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : new JSONObject();
            JSONObject reply;
            if ("/devices".equals(path) && "POST".equals(method)) {
                String id = body.optString("device_id", "");
                if (id.isEmpty()) id = UUID.nameUUIDFromBytes(body.optString("os_device_id").getBytes()).toString();
                JSONObject device = devices.containsKey(id) ? devices.get(id) : new JSONObject().put("device_id", id);
                merge(device, body);
                devices.put(id, device);
                reply = ok().put("device_id", id);
            } else if ("/devices".equals(path)) {
                JSONObject device = devices.get(query.get("device_id"));
                reply = device == null ? null : new JSONObject().put("device", device);
            } else if (path.startsWith("/devices/") && "DELETE".equals(method)) {
                reply = devices.remove(path.substring("/devices/".length())) == null ? null : ok();
            } else if ("/profiles".equals(path) && "POST".equals(method)) {
                JSONObject fields = body.getJSONObject("profile");
                String id = fields.optString("profile_id", "");
                if (id.isEmpty()) id = UUID.randomUUID().toString();
                JSONObject profile = profiles.containsKey(id) ? profiles.get(id)
                        : new JSONObject().put("profile_id", id).put("tags", new JSONArray());
                merge(profile, fields);
                profiles.put(id, profile);
                reply = ok().put("profile_id", id);
            } else if ("/profiles".equals(path)) {
                JSONObject profile = profiles.get(query.get("profile_id"));
                reply = profile == null ? null : new JSONObject().put("profile", profile);
            } else if ("/profiles/tags/add".equals(path) || "/profiles/tags/remove".equals(path)) {
                JSONObject profile = profiles.get(body.optString("profile_id"));
                reply = profile == null ? null : ok();
                if (profile != null) {
                    List<String> tags = strings(profile.getJSONArray("tags"));
                    for (String tag : strings(body.getJSONArray("tags"))) {
                        tags.remove(tag);
                        if (path.endsWith("/add")) tags.add(tag);
                    }
                    profile.put("tags", new JSONArray(tags));
                }
            } else if ("/profiles/associate".equals(path) || "/profiles/disassociate".equals(path)) {
                JSONObject profile = profiles.get(body.optString("profile_id"));
                reply = profile == null ? null : ok();
                if (profile != null) {
                    profile.put("device_id", path.endsWith("/associate") ? body.optString("device_id") : null);
                }
            } else if ("/alerts".equals(path)) {
                JSONArray list = new JSONArray();
                if (profiles.containsKey(query.get("profile_id"))) {
                    for (JSONObject alert : inbox(query.get("profile_id"))) list.put(alert);
                }
                reply = new JSONObject().put("alerts", list);
            } else if ("/alerts/read".equals(path) || "/alerts/delete".equals(path)) {
                JSONObject alert = null;
                for (JSONObject candidate : inbox(body.optString("profile_id"))) {
                    if (candidate.optString("alert_id").equals(body.optString("alert_id"))) alert = candidate;
                }
                String action = path.endsWith("/read") ? "read" : "delete";
                reply = alert == null ? null : ok().put(action + "_ts", now());
                if (alert != null) {
                    alert.put(action + "_ind", true).put(action + "_ts", now());
                }
            } else {
                reply = null;
            }
            if (reply == null) {
                send(exchange, 404, new JSONObject().put("ok", false).put("error", "not found"));
            } else {
                send(exchange, 200, reply);
            }
        } catch (JSONException e) {
            send(exchange, 400, "{\"ok\":false,\"error\":\"invalid json\"}");
        }
    }

    /** A profile's inbox: the alerts added for every profile, each with its own read and delete state. */
    private List<JSONObject> inbox(String profileId) throws JSONException {
        List<JSONObject> all = alerts.computeIfAbsent("*", k -> new ArrayList<>());
        if ("*".equals(profileId)) return all;
        List<JSONObject> own = alerts.computeIfAbsent(profileId, k -> new ArrayList<>());
        for (JSONObject alert : all) {
            boolean present = false;
            for (JSONObject copy : own) present |= copy.optString("alert_id").equals(alert.optString("alert_id"));
            if (!present) own.add(new JSONObject(alert.toString()));
        }
        return own;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ok", true);
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) values.add(array.getString(i));
        return values;
    }

    private static String now() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt.format(new Date());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
