// Stand-in for the app's servers: answers the app's HTTP requests from the files in stubs/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Answers HTTP requests on the loopback address from JSON and PNG files in a data folder. Each
 * request is routed by method, host and path; the host comes from an absolute request URI or else
 * from the Host header. The card feed returns the first entries of a file, as many as a query
 * parameter asks for. API calls arrive as Base64 JSON in a multipart form field and get filtered,
 * sorted and paged wallpaper lists of ten per page. The two public volatile fields can be changed
 * while the server runs: one sets which package is accepted, and the other takes the card feed
 * offline.
 */
public class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public volatile String authorisedPackage = "com.dravovio.numbersprank";
    public volatile boolean cardsFeedUp = true;

    private final HttpServer server;
    private final Path dataDir = Path.of(System.getProperty("stubserver.data", "stubs/data"));

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on 127.0.0.1:" + stub.port());
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = host(ex);
            String path = uri.getPath() == null ? "" : uri.getPath();
            String method = ex.getRequestMethod();

            if (method.equals("GET") && host.equals("ads.example") && path.equals("/myads.json")) {
                send(ex, 200, "application/json", Files.readAllBytes(dataDir.resolve("myads.json")));
            } else if (method.equals("GET") && host.equals("cards.example") && path.equals("/numbersapi.php") && cardsFeedUp) {
                sendJson(ex, cards(queryParam(uri, "latest_news")));
            } else if (method.equals("GET") && host.equals("media.example")) {
                send(ex, 200, "image/png", Files.readAllBytes(dataDir.resolve("placeholder.png")));
            } else if (method.equals("POST") && host.equals("api.example") && path.equals("/api.php")) {
                String data = formField(ex, "data");
                JsonObject request = data == null ? new JsonObject()
                        : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data.trim()),
                                StandardCharsets.UTF_8)).getAsJsonObject();
                sendJson(ex, api(request));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Host from an absolute-form request URI (proxy style), else from the Host header. */
    private static String host(HttpExchange ex) {
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                return "";
            }
            host = host.replaceFirst(":\\d+$", "");
        }
        return host.toLowerCase(Locale.ROOT);
    }

    // ---- cards.example ----

    private JsonObject cards(String limit) throws IOException {
        JsonArray all = readArray("cards.json");
        int n = Math.max(0, parseInt(limit, all.size()));
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(n, all.size()); i++) {
            items.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("Json", items);
        return out;
    }

    // ---- api.example ----

    private JsonObject api(JsonObject req) throws IOException {
        String methodName = str(req, "method_name");
        if (!authorisedPackage.equals(str(req, "package_name"))) {
            JsonObject out = status("1", "-1", "Unauthorised access: unknown package");
            out.add("categories", new JsonArray());
            out.add("wallpapers", new JsonArray());
            return out;
        }
        String type = str(req, "type");
        int pageNo = Math.max(1, parseInt(str(req, "page"), 1));  // "0" or missing = 1
        List<JsonObject> ofType = wallpapers(type);
        JsonObject out = status("1", "0", "");
        switch (methodName) {
            case "get_app_details":
                return readObject("app_details.json");
            case "get_home":
                out.add("featured", toArray(ofType.stream()
                        .filter(w -> "1".equals(str(w, "featured"))).collect(Collectors.toList())));
                out.add("latest", toArray(page(sorted(ofType, "id"), 1)));
                out.add("popular", toArray(page(sorted(ofType, "views"), 1)));
                out.add("categories", readArray("categories.json"));
                out.add("photos", readArray("photos.json"));
                return out;
            case "get_category":
                out.add("categories", readArray("categories.json"));
                return out;
            case "get_latest":
                out.add("wallpapers", toArray(page(sorted(ofType, "id"), pageNo)));
                return out;
            case "get_wallpaper_most_viewed":
                out.add("wallpapers", toArray(page(sorted(ofType, "views"), pageNo)));
                return out;
            case "get_wallpaper":
                String catId = str(req, "cat_id");
                List<JsonObject> inCat = ofType.stream()
                        .filter(w -> str(w, "cat_id").equals(catId)).collect(Collectors.toList());
                out.add("wallpapers", toArray(page(sorted(inCat, "id"), pageNo)));
                return out;
            default:
                return status("0", "0", "unknown method");
        }
    }

    /** Wallpapers of the given type; an empty type means all of them. */
    private List<JsonObject> wallpapers(String type) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : readArray("wallpapers.json")) {
            JsonObject w = e.getAsJsonObject();
            if (type.isEmpty() || type.equalsIgnoreCase(str(w, "type"))) {
                list.add(w);
            }
        }
        return list;
    }

    /** Sorted by a numeric string field, highest first. */
    private static List<JsonObject> sorted(List<JsonObject> list, String field) {
        return list.stream()
                .sorted(Comparator.comparingInt((JsonObject w) -> parseInt(str(w, field), 0)).reversed())
                .collect(Collectors.toList());
    }

    private static List<JsonObject> page(List<JsonObject> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static JsonObject status(String status, String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("error_code", code);
        out.addProperty("error_msg", msg);
        return out;
    }

    // ---- multipart/form-data ----

    /** Value of a form field in a multipart/form-data body, or null. */
    private static String formField(HttpExchange ex, String name) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 keeps every byte as one char, so the body can be split safely
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split).toLowerCase(Locale.ROOT);
            if (headers.contains("content-disposition") && headers.contains("name=\"" + name + "\"")) {
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    // ---- helpers ----

    private JsonArray readArray(String file) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(file))).getAsJsonArray();
    }

    private JsonObject readObject(String file) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(file))).getAsJsonObject();
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String queryParam(URI uri, String name) {
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) {
                    return kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                }
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
