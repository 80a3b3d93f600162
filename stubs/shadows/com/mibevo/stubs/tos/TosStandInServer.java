// Stand-in for the terms-of-service links server: a small local HTTP server on 127.0.0.1 that
// serves the tenants directory (/tenantsdirectory.json: portal pattern -> domain) and each domain's
// links file (/<domain>/links.json). The app's ToS repository is pointed at baseUrl().
package com.mibevo.stubs.tos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TosStandInServer {

    private final HttpServer server;
    /** Path -> JSON body; other paths answer 404. */
    public final Map<String, String> files = new ConcurrentHashMap<>();
    /** Paths requested so far. */
    public final List<String> requests = new ArrayList<>();

    public TosStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves one tenant pattern (e.g. "*.example.test") mapped to domain, whose links file has version. */
    public TosStandInServer withTerms(String pattern, String domain, String version) {
        files.put("/tenantsdirectory.json", "{\"" + pattern + "\": \"" + domain + "\"}");
        files.put("/" + domain + "/links.json", "{\"version\":\"" + version + "\",\"links\":["
                + "{\"name\":\"terms\",\"link\":\"http://127.0.0.1/terms.html\",\"version\":\"" + version + "\"},"
                + "{\"name\":\"privacy\",\"link\":\"http://127.0.0.1/privacy.html\",\"version\":\"" + version + "\"}]}");
        return this;
    }

    /** Base URL without the trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(path);
        }
        String body = files.get(path);
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
