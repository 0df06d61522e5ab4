// Stand-in for the PingFederate sign-in server and the associate APIs behind it (not to be had): a
// local OpenID Connect server on 127.0.0.1 (HTTP) that authorises, issues, refreshes and revokes
// tokens and answers user info for the one user it is set up with; its access tokens are unsigned
// JWTs carrying that user's claims. Beside it, over HTTPS, the IAM token translation (an access
// token it issued becomes an IAM token) and the associate GraphQL endpoint (getLoggedInUser: the
// user's fields the query names; getAssociateById: the clock status it is set to). The HTTPS
// certificate comes from a local authority that start() adds to the JVM's trust store setting.
package com.miroro.sso.ping.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.miroro.squiggly.server.LocalTrust;
import com.sun.net.httpserver.HttpsServer;

import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
    private final Set<String> iamTokens = ConcurrentHashMap.newKeySet();
    private final HttpsServer apis;
    // one authority for every server of this process: the platform keeps the first trust store it reads
    private static final HeldCertificate authority = new HeldCertificate.Builder().certificateAuthority(0).build();
    private volatile String clockStatus = "CLOCKED_OUT";

    public SignInServer(int port, Map<String, String> user, long expiresInSeconds) throws IOException {
        this.user = user;
        this.expiresInSeconds = expiresInSeconds;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/as/authorization.oauth2", this::authorize);
        server.createContext("/as/token.oauth2", this::token);
        server.createContext("/as/revoke_token.oauth2", this::revoke);
        server.createContext("/idp/userinfo.openid", this::userInfo);
        apis = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apis.setHttpsConfigurator(LocalTrust.serving(authority));
        apis.createContext("/token/translation", this::translate);
        apis.createContext("/graphql", this::graphql);
    }

    /** Starts both servers and trusts the HTTPS one; the trust store file it writes is returned. */
    public File start() throws IOException {
        server.start();
        apis.start();
        // the JDK's authorities and this server's, as the system's trust store
        File store = LocalTrust.store(authority, "local-sign-in-server", true);
        LocalTrust.use(store);
        return store;
    }

    public void stop() {
        server.stop(0);
        apis.stop(0);
        LocalTrust.clear();
    }

    /** The setting sso.tokenTranslation.url. */
    public String tokenTranslationUrl() {
        return "https://127.0.0.1:" + apis.getAddress().getPort() + "/token/translation";
    }

    /** The setting sso.graphql.url. */
    public String graphqlUrl() {
        return "https://127.0.0.1:" + apis.getAddress().getPort() + "/graphql";
    }

    public void setClockStatus(String clockStatus) {
        this.clockStatus = clockStatus;
    }

    public boolean isIamToken(String token) {
        return iamTokens.contains(token);
    }

    /** PORT [CLOCK_STATUS] [CLAIM=VALUE...]: serves alone and prints the settings for the start. */
    public static void main(String[] args) throws IOException {
        Map<String, String> user = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            user.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        SignInServer server = new SignInServer(Integer.parseInt(args[0]), user, 3600);
        if (args.length > 1) server.setClockStatus(args[1]);
        File store = server.start();
        System.out.println("-Dsso.tokenTranslation.url=" + server.tokenTranslationUrl() + " -Dsso.graphql.url="
                + server.graphqlUrl() + " " + LocalTrust.settings(store));
    }

    public boolean isRevoked(String refreshToken) {
        return !refreshTokens.contains(refreshToken);
    }

    private void authorize(HttpExchange exchange) throws IOException {
        // Any request gets a code at once, with no sign-in and no check of client_id or
        // redirect_uri, where a real OAuth 2.0 authorization server such as PingFederate
        // authenticates the user and refuses an unregistered redirect_uri.
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String code = UUID.randomUUID().toString();
        codes.add(code);
        // When the request has no state, this stub sends state=null back, while OAuth 2.0 has the
        // server return state only when the client sent one.
        String location = query.get("redirect_uri") + "?code=" + code + "&state=" + query.get("state");
        exchange.getResponseHeaders().add("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grant = body.get("grant_type");
        // Only the code or refresh token is checked here; client credentials, redirect_uri and any
        // PKCE code_verifier are ignored, which a real token endpoint checks whenever they apply.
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

    /** An access token this server issued becomes an IAM token valid as long. */
    private void translate(HttpExchange exchange) throws IOException {
        JSONObject payload = json(exchange).optJSONObject("payload");
        if (payload == null || !accessTokens.contains(payload.optString("pingFedToken"))) {
            send(exchange, 401, Map.of("errors", java.util.List.of(Map.of("code", "invalid_token"))));
            return;
        }
        String iamToken = UUID.randomUUID().toString();
        iamTokens.add(iamToken);
        send(exchange, 200, Map.of("payload", Map.of("authenticationToken",
                Map.of("authToken", iamToken, "validity", expiresInSeconds))));
    }

    /** getLoggedInUser answers the user's fields that the query names; getAssociateById the clock status. */
    private void graphql(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !accessTokens.contains(authorization.replace("Bearer ", ""))) {
            send(exchange, 401, Map.of("errors", java.util.List.of(Map.of("message", "invalid_token"))));
            return;
        }
        String query = json(exchange).optString("query");
        // The query text is searched with a pattern rather than parsed, so only an id written
        // inline as id:"..." is found; a GraphQL server would also take it from the request's
        // variables.
        Matcher associate = Pattern.compile("getAssociateById\\(id:\"([^\"]*)\"").matcher(query);
        if (associate.find()) {
            if (!user.containsValue(associate.group(1))) {
                send(exchange, 200, Map.of("errors", java.util.List.of(Map.of("message", "associate not found"))));
                return;
            }
            send(exchange, 200, Map.of("data", Map.of("getAssociateById",
                    Map.of("storePunch", Map.of("clockStatus", clockStatus)))));
        } else if (query.contains("getLoggedInUser")) {
            Map<String, String> fields = new HashMap<>();
            for (Map.Entry<String, String> field : user.entrySet()) {
                // A claim counts as asked for when its name appears as a whole word anywhere in
                // the query, and it is answered under that name, whereas a GraphQL server answers
                // only the selected fields, under any alias the query gives.
                if (Pattern.compile("\\b" + Pattern.quote(field.getKey()) + "\\b").matcher(query).find()) {
                    fields.put(field.getKey(), field.getValue());
                }
            }
            send(exchange, 200, Map.of("data", Map.of("getLoggedInUser", fields)));
        } else {
            send(exchange, 400, Map.of("errors", java.util.List.of(Map.of("message", "unknown query"))));
        }
    }

    private String accessToken() {
        Map<String, Object> claims = new HashMap<>(user);
        claims.put("jti", UUID.randomUUID().toString());
        claims.put("exp", System.currentTimeMillis() / 1000 + expiresInSeconds);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static JSONObject json(HttpExchange exchange) throws IOException {
        try {
            return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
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
