// Stand-in for the school's cloud and class servers, which can't be had here: a small HTTP server on this
// machine that keeps its data in memory, loads its starting data from the JSON file named when it starts, and
// answers each path the app requests by computing from that data. Each *Api class beside it adds the paths of
// one area. Run it alone with: java -cp <classes> stubserver.SchoolServer <data.json> [port]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SchoolServer {
    public static final Gson GSON = new Gson();

    /** one path's answer: the data of a code-200 reply, a Reply with another code, or a file's bytes */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public byte[] raw = new byte[0];

        /** a query or body field as text, null when absent */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    public static class Reply {
        final int code;
        final String msg;
        final Object data;

        public Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final JsonObject data;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer http;

    public SchoolServer(JsonObject data) {
        this.data = data;
        new StartApi().register(this);
        new TeacherApi().register(this);
        new ClassroomApi().register(this);
        new CreateApi().register(this);
        new DesktopApi().register(this);
        new SettingApi().register(this);
        new RecordApi().register(this);
    }

    public static SchoolServer fromFile(String path) throws IOException {
        return new SchoolServer(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** path may end with "*" to take every path under it */
    public SchoolServer route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
        return this;
    }

    public JsonObject data() {
        return data;
    }

    public SchoolServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private Route find(String method, String path) {
        Route route = routes.get(method + " " + path);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (route == null && key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                route = e.getValue();
            }
        }
        return route;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    request.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        request.raw = readAll(exchange.getRequestBody());
        String text = new String(request.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            request.body = JsonParser.parseString(text).getAsJsonObject();
        }
        int status = 200;
        Object answer;
        Route route = find(request.method, request.path);
        synchronized (this) {
            try {
                answer = route == null ? null : route.handle(request);
            } catch (Exception e) {
                answer = new Reply(500, String.valueOf(e.getMessage()), null);
            }
        }
        if (answer instanceof byte[]) {
            send(exchange, 200, "application/octet-stream", (byte[]) answer);
            return;
        }
        Reply reply;
        if (route == null) {
            status = 404;
            reply = new Reply(404, "no such path: " + request.path, null);
        } else {
            reply = answer instanceof Reply ? (Reply) answer : new Reply(200, "ok", answer);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", reply.code);
        out.addProperty("msg", reply.msg);
        out.add("data", GSON.toJsonTree(reply.data));
        send(exchange, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        SchoolServer server = fromFile(args[0]).start(args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("school server at " + server.getBaseUrl());
    }
}
