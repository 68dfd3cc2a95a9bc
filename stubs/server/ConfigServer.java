// Stand-in for the app's config/policy backend: answers queryConfigByKey and getPolicyInfo from a JSON file.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    private final JsonObject data;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> forms = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Reads the JSON file once: {"configs": {key: answer}, "policies": {channelId: {type: obj}}}. */
    public ConfigServer(String jsonPath) {
        try (Reader reader = Files.newBufferedReader(Paths.get(jsonPath), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Binds 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Requests served on this path so far. */
    public int count(String path) {
        return counts.getOrDefault(path, 0);
    }

    /** The form of the last request on this path (empty if none). */
    public Map<String, String> lastForm(String path) {
        return forms.getOrDefault(path, Collections.emptyMap());
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A request through an HTTP proxy carries an absolute URI; only its path matters.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        forms.put(path, form);
        counts.merge(path, 1, Integer::sum);
        JsonObject answer;
        int status = 200;
        if (path.equals("/m/api/queryConfigByKey")) {
            answer = child(data.getAsJsonObject("configs"), form.get("key"));
            if (answer == null) {
                answer = notFound();
                answer.addProperty("closeAd", 0);
                answer.addProperty("vacation", 0);
            }
        } else if (path.equals("/m/api/getPolicyInfo")) {
            JsonObject obj = child(child(data.getAsJsonObject("policies"), form.get("channelId")), form.get("type"));
            answer = notFound();
            if (obj != null) {
                answer.addProperty("code", 200);
                answer.addProperty("msg", "ok");
                answer.add("obj", obj);
            }
        } else {
            status = 404;
            answer = notFound();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject child(JsonObject map, String key) {
        JsonElement e = map == null || key == null ? null : map.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject notFound() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 404);
        o.addProperty("msg", "not found");
        o.add("obj", JsonNull.INSTANCE);
        return o;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /** Args: port [json path]. Prints the bound port and keeps serving. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String path = args.length > 1 ? args[1] : "stubs/server/config.json";
        System.out.println(new ConfigServer(path).start(port));
        Thread.currentThread().join();
    }
}
