// Stand-in for the vizpick (top-stock) backend that com.velnevia calls: department inventory, its
// deltas, item details, exception UPCs and the telemetry log. A small HTTP server on 127.0.0.1 over
// an inventory it is given; Properties' base URL is pointed at it with -Dvizpick.baseUrl=<baseUrl()>.
// Run alone: VizpickBackendServer PORT INVENTORY.json (a JSON array of items, see Item).
package com.velnevia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

public final class VizpickBackendServer {
  /** One inventory row: a upc of a department at one location. */
  public static final class Item {
    public int deptId;
    public int cid;
    public String upc;
    public String description;
    public String image;
    public boolean eligibility = true;
    public boolean isItemOnFeature;
    /** "feature", "clearance" or "deleted" for an exception item, else null. */
    public String filter;
    /** When the row last changed (ms); the delta endpoint selects on it. */
    public long updatedAt;
    public JsonObject location;
  }

  private final List<Item> items = new CopyOnWriteArrayList<>();
  private final List<JsonObject> loggedEvents = new CopyOnWriteArrayList<>();
  private final Gson gson = new Gson();
  private HttpServer server;

  public VizpickBackendServer(String inventoryJson) {
    List<Item> parsed = gson.fromJson(inventoryJson, new TypeToken<List<Item>>() {}.getType());
    items.addAll(parsed);
  }

  public VizpickBackendServer start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** The events posted to the telemetry log, in arrival order. */
  public List<JsonObject> loggedEvents() {
    return loggedEvents;
  }

  /** Changes a row as the backend would between two downloads. */
  public void update(Item item) {
    items.removeIf(i -> i.upc.equals(item.upc) && i.deptId == item.deptId);
    items.add(item);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
        send(exchange, 401, "{\"details\":{\"description\":\"missing Authorization\"}}");
        return;
      }
      String path = exchange.getRequestURI().getPath();
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      if (path.endsWith("/vizpick/v1/fetchInventoryByDept")) {
        int dept = Integer.parseInt(query.get("deptId"));
        JsonArray details = new JsonArray();
        for (Item i : items) {
          if (i.deptId == dept && i.eligibility) details.add(topstockDetail(i));
        }
        JsonObject body = new JsonObject();
        body.add("topstockDetails", details);
        sendJson(exchange, details.isEmpty() ? null : body);
      } else if (path.endsWith("/vizpick/v1/fetchDeltaByDept")) {
        int dept = Integer.parseInt(query.get("deptId"));
        long from = Long.parseLong(query.get("startTimestamp"));
        long to = Long.parseLong(query.get("endTimestamp"));
        JsonArray cids = new JsonArray();
        JsonArray upcs = new JsonArray();
        for (Item i : items) {
          if (i.deptId != dept || i.updatedAt <= from || i.updatedAt > to) continue;
          JsonObject cid = new JsonObject();
          cid.addProperty("cid", i.cid);
          cid.addProperty("eligibility", i.eligibility);
          cids.add(cid);
          upcs.add(topstockDetail(i));
        }
        JsonObject body = new JsonObject();
        body.add("cidUpdates", cids);
        body.add("upcUpdates", upcs);
        sendJson(exchange, upcs.isEmpty() ? null : body);
      } else if (path.endsWith("/vizpick/v3/itemDetails")) {
        List<String> wanted = Arrays.asList(query.getOrDefault("upcs", "").split(","));
        JsonArray result = new JsonArray();
        for (Item i : items) {
          if (!wanted.contains(i.upc)) continue;
          JsonObject detail = new JsonObject();
          detail.addProperty("upc", i.upc);
          detail.addProperty("description", i.description);
          detail.addProperty("image", i.image);
          detail.addProperty("cid", i.cid);
          JsonObject location = i.location.deepCopy();
          location.addProperty("isFeatureLocation", i.isItemOnFeature);
          JsonArray locations = new JsonArray();
          locations.add(location);
          detail.add("locations", locations);
          result.add(detail);
        }
        sendJson(exchange, result.isEmpty() ? null : result);
      } else if (path.endsWith("/vizpick/v1/upcs")) {
        List<String> filters = Arrays.asList(query.getOrDefault("filters", "").toLowerCase().split(","));
        String upcs = query.get("upcs");
        Map<String, JsonArray> byFilter = new HashMap<>();
        for (Item i : items) {
          if (i.filter == null || !filters.contains(i.filter)) continue;
          if (upcs != null && !Arrays.asList(upcs.split(",")).contains(i.upc)) continue;
          JsonObject detail = new JsonObject();
          detail.addProperty("upc", i.upc);
          byFilter.computeIfAbsent(i.filter, k -> new JsonArray()).add(detail);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byFilter.entrySet()) {
          JsonObject page = new JsonObject();
          page.addProperty("itemFilter", e.getKey());
          page.add("itemDetails", e.getValue());
          result.add(page);
        }
        sendJson(exchange, result.isEmpty() ? null : result);
      } else if (path.endsWith("/topstock/upc/v3/log") && exchange.getRequestMethod().equals("POST")) {
        JsonElement body = JsonParser.parseString(read(exchange.getRequestBody()));
        for (JsonElement e : body.getAsJsonArray()) loggedEvents.add(e.getAsJsonObject());
        send(exchange, 200, "{}");
      } else {
        send(exchange, 404, "{}");
      }
    } catch (RuntimeException e) {
      send(exchange, 400, "{\"details\":{\"description\":\"" + e + "\"}}");
    }
  }

  private JsonObject topstockDetail(Item i) {
    JsonObject detail = new JsonObject();
    detail.addProperty("cid", i.cid);
    detail.addProperty("upc", i.upc);
    detail.addProperty("description", i.description);
    detail.addProperty("image", i.image);
    detail.add("location", i.location);
    detail.addProperty("isItemOnFeature", i.isItemOnFeature);
    return detail;
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw == null) return q;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return q;
  }

  private void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
    if (body == null) {
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    } else {
      send(exchange, 200, gson.toJson(body));
    }
  }

  private static void send(HttpExchange exchange, int code, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
    if (accepted != null && accepted.contains("gzip")) { // compressed when the client asks, as a web server does
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
        gzip.write(bytes);
      }
      bytes = zipped.toByteArray();
      exchange.getResponseHeaders().set("Content-Encoding", "gzip");
    }
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static String read(InputStream in) throws IOException {
    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }

  public static void main(String[] args) throws Exception {
    String inventory = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
    VizpickBackendServer server = new VizpickBackendServer(inventory).start(Integer.parseInt(args[0]));
    System.out.println("vizpick backend at " + server.baseUrl());
  }
}
