// Stand-in for the schedule and sign-in servers that the schedule widget calls, on 127.0.0.1: it
// issues tokens for the user it is given, refreshes them on the refresh-token grant, keeps each
// associate's assigned shifts and answers the widget's date-range query with them.
package com.miroro.squiggly.schedule.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ScheduleServer implements AutoCloseable {

  private static final Pattern ASSIGNED = Pattern.compile(".*/store/([^/]+)/win/([^/]+)/assigned");

  private final HttpServer server;
  private final Map<String, String> accessTokens = new HashMap<>();   // access token -> user
  private final Map<String, String> refreshTokens = new HashMap<>();  // refresh token -> user
  private final Map<String, List<JSONObject>> shifts = new HashMap<>(); // "store/win" -> schedules

  public ScheduleServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Base URL of this server. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Signs the user in: returns {access token, refresh token}. */
  public synchronized String[] signIn(String user) {
    String access = UUID.randomUUID().toString();
    String refresh = UUID.randomUUID().toString();
    accessTokens.put(access, user);
    refreshTokens.put(refresh, user);
    return new String[] {access, refresh};
  }

  /** Assigns a shift ("yyyy-MM-dd'T'HH:mm" times) with one job event to the associate. */
  public synchronized void assign(String store, String win, String start, String end, String jobCode, String job) {
    JSONObject event = new JSONObject(Map.of("type", "job", "jobCode", jobCode, "startTime", start,
        "endTime", end, "jobDescription", job));
    JSONObject schedule = new JSONObject(Map.of("shiftStartTime", start, "shiftEndTime", end,
        "events", new JSONArray(List.of(event))));
    shifts.computeIfAbsent(store + "/" + win, k -> new ArrayList<>()).add(schedule);
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      Matcher assigned = ASSIGNED.matcher(path);
      if (path.endsWith("/token.oauth2") && "POST".equals(exchange.getRequestMethod())) {
        Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = "refresh_token".equals(form.get("grant_type")) ? refreshTokens.remove(form.get("refresh_token")) : null;
        if (user == null) {
          send(exchange, 401, "{\"error\":\"invalid_grant\"}");
          return;
        }
        String[] tokens = signIn(user);
        send(exchange, 200, new JSONObject(Map.of("access_token", tokens[0], "refresh_token", tokens[1])).toString());
      } else if (assigned.matches() && "GET".equals(exchange.getRequestMethod())) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !accessTokens.containsKey(authorization.replaceFirst("^Bearer ", ""))) {
          send(exchange, 401, "{}");
          return;
        }
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String from = q.getOrDefault("startDate", "");
        String to = q.getOrDefault("endDate", "9999-12-31");
        JSONArray schedules = new JSONArray();
        for (JSONObject s : shifts.getOrDefault(assigned.group(1) + "/" + assigned.group(2), List.of())) {
          String day = s.getString("shiftStartTime").substring(0, 10);
          if (day.compareTo(from) >= 0 && day.compareTo(to) < 0) schedules.put(s);
        }
        JSONObject week = new JSONObject().put("schedules", schedules);
        JSONObject associate = new JSONObject().put("weeks", new JSONArray().put(week));
        send(exchange, 200, new JSONObject().put("associates", new JSONArray().put(associate)).toString());
      } else {
        send(exchange, 404, "{}");
      }
    } catch (Exception e) {
      send(exchange, 500, "{}");
    }
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> result = new HashMap<>();
    if (raw == null || raw.isEmpty()) return result;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return result;
  }

  private static void send(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
