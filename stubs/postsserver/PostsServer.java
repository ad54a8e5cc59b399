// Stand-in for the posts server behind the home list (ApiService), which can't be had here. It
// answers GET /daviews?ca_name=&page=&page_size= with {"data":[...],"meta":{"totalPageCount":N}}
// from a JSON data file of posts (DataModel's fields): the posts of that ca_name, page by page
// from page 1, and an empty data list past the last page. It listens on this machine only.
package postsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class PostsServer {

    public static final Path DATA = Path.of("stubs", "postsserver", "posts.json");

    private final JsonArray posts;
    private HttpServer server;

    public PostsServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            posts = JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    /** Starts on a free loopback port; returns the base URL to give ApiClient. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/daviews", this::list);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        int page;
        int pageSize;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
            pageSize = Integer.parseInt(query.getOrDefault("page_size", "20"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"error\":\"page and page_size must be numbers\"}");
            return;
        }
        if (page < 1 || pageSize < 1) {
            send(exchange, 400, "{\"error\":\"page and page_size start at 1\"}");
            return;
        }

        JsonArray matching = new JsonArray();
        for (JsonElement post : posts) {
            if (post.getAsJsonObject().get("ca_name").getAsString().equals(query.get("ca_name"))) {
                matching.add(post);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            data.add(matching.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("totalPageCount", (matching.size() + pageSize - 1) / pageSize);
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("meta", meta);
        send(exchange, 200, body.toString());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
