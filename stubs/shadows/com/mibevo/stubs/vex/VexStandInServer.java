// Stand-in for the agent messaging ("VEX") HTTP server the snapshot permission talks to: a small
// local server on 127.0.0.1. The join link's serverURL parameter points the app at baseUrl().
// It issues the link's tokens (joinLinkQuery) and accepts only those; it keeps the messages the app
// sent; the agent's answer (allow or deny) is given with answer().
package com.mibevo.stubs.vex;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VexStandInServer {

    /** A permission request as the agent sees it. */
    public static final class Request {
        public final String interaction;
        public final String customer;
        public final String subject;
        public final String requestId;
        public final String authorization;
        Boolean allow;

        Request(String interaction, String customer, String subject, String requestId, String authorization) {
            this.interaction = interaction;
            this.customer = customer;
            this.subject = subject;
            this.requestId = requestId;
            this.authorization = authorization;
        }
    }

    private final HttpServer server;
    public final List<Request> requests = new ArrayList<>();
    public final List<String> closedInteractions = new ArrayList<>();
    /** Token the server accepts; requests with another Authorization get 401 until refreshed. */
    public volatile String validToken;
    /** Refresh tokens this server issued; a refresh with any other is refused. */
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public VexStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The query of the join link the agent sends a guest: this server, the interaction and the tokens it issues. */
    public String joinLinkQuery(String tenant, String interaction) {
        validToken = "token-" + UUID.randomUUID();
        String refreshToken = "refresh-" + UUID.randomUUID();
        refreshTokens.add(refreshToken);
        return "type=VEX&serverURL=" + java.net.URLEncoder.encode(baseUrl(), StandardCharsets.UTF_8) + "&token=" + validToken
                + "&refreshToken=" + refreshToken + "&tenant=" + tenant + "&interaction=" + interaction
                + "&agentCode=agent-1&apiKey=key-1";
    }

    /** The agent answers every open request. */
    public synchronized void answer(boolean allow) {
        for (Request request : requests) {
            if (request.allow == null) {
                request.allow = allow;
            }
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> q = query(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (path.endsWith("/agents/refreshToken") && "POST".equals(method)) {
            if (!refreshTokens.contains(authorization)) {
                reply(exchange, 401, "{}");
                return;
            }
            validToken = "token-" + UUID.randomUUID();
            exchange.getResponseHeaders().add("Token", validToken);
            reply(exchange, 200, "{}");
            return;
        }
        if (validToken == null || !validToken.equals(authorization)) {
            reply(exchange, 401, "{}");
            return;
        }
        if (path.endsWith("/messages/customer/agent") && "POST".equals(method)) {
            JsonArray body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonArray.class);
            synchronized (this) {
                for (JsonElement element : body) {
                    JsonObject message = element.getAsJsonObject();
                    requests.add(new Request(q.get("interactionToken"), q.get("customerCode"),
                            message.get("subject").getAsString(),
                            message.getAsJsonObject("body").get("requestId").getAsString(), authorization));
                }
            }
            reply(exchange, 200, "");
        } else if (path.endsWith("/interactions/checkInteraction") && "GET".equals(method)) {
            JsonArray messages = new JsonArray();
            synchronized (this) {
                for (Request request : requests) {
                    if (request.allow != null && request.interaction != null && request.interaction.equals(q.get("interactionToken"))) {
                        JsonObject result = new JsonObject();
                        result.addProperty("requestId", request.requestId);
                        result.addProperty("allow", request.allow);
                        JsonObject message = new JsonObject();
                        message.add("body", result);
                        messages.add(message);
                    }
                }
            }
            JsonObject response = new JsonObject();
            response.add("messages", messages);
            reply(exchange, 200, response.toString());
        } else if (path.endsWith("/interactions") && "DELETE".equals(method)) {
            synchronized (this) {
                closedInteractions.add(q.get("interactionToken"));
            }
            reply(exchange, 200, "");
        } else {
            reply(exchange, 404, "{}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
