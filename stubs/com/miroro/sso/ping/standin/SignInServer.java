// Stand-in for the PingFederate sign-in server (not to be had): a local OpenID Connect server on
// 127.0.0.1 that authorises, issues, refreshes and revokes tokens and answers user info for the one
// user it is set up with. Its access tokens are unsigned JWTs carrying that user's claims.
package com.miroro.sso.ping.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignInServer {
    private final HttpServer server;
    private final Map<String, String> user;
    private final long expiresInSeconds;
    private final Set<String> codes = ConcurrentHashMap.newKeySet();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public SignInServer(int port, Map<String, String> user, long expiresInSeconds) throws IOException {
        this.user = user;
        this.expiresInSeconds = expiresInSeconds;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/as/authorization.oauth2", this::authorize);
        server.createContext("/as/token.oauth2", this::token);
        server.createContext("/as/revoke_token.oauth2", this::revoke);
        server.createContext("/idp/userinfo.openid", this::userInfo);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public boolean isRevoked(String refreshToken) {
        return !refreshTokens.contains(refreshToken);
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String code = UUID.randomUUID().toString();
        codes.add(code);
        String location = query.get("redirect_uri") + "?code=" + code + "&state=" + query.get("state");
        exchange.getResponseHeaders().add("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grant = body.get("grant_type");
        boolean granted = ("authorization_code".equals(grant) && codes.remove(body.get("code")))
                || ("refresh_token".equals(grant) && refreshTokens.remove(body.get("refresh_token")));
        if (!granted) {
            send(exchange, 400, Map.of("error", "invalid_grant"));
            return;
        }
        String accessToken = accessToken();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        refreshTokens.add(refreshToken);
        send(exchange, 200, Map.of("access_token", accessToken, "refresh_token", refreshToken,
                "token_type", "Bearer", "expires_in", expiresInSeconds));
    }

    private void revoke(HttpExchange exchange) throws IOException {
        Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        refreshTokens.remove(body.get("token"));
        send(exchange, 200, Map.of());
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !accessTokens.contains(authorization.replace("Bearer ", ""))) {
            send(exchange, 401, Map.of("error", "invalid_token"));
            return;
        }
        send(exchange, 200, user);
    }

    private String accessToken() {
        Map<String, Object> claims = new HashMap<>(user);
        claims.put("jti", UUID.randomUUID().toString());
        claims.put("exp", System.currentTimeMillis() / 1000 + expiresInSeconds);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, Map<String, ?> json) throws IOException {
        byte[] bytes = new JSONObject(json).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
