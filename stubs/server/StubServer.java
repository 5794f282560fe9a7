package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the forum server the app talks to (which can't be had here). Every path of the
 * app's API interfaces is a POST answered as JSON from the in-memory ForumState; the picture
 * upload takes multipart form data and the stored pictures are served by GET under /pictures/.
 * Answers carry resultCode "1" and resultDesc "成功" on success, a failure code otherwise.
 *
 * <p>Start: {@code java -cp <classes and gson> server.StubServer [port] [seed file]}; the default
 * port 18080 is the one res/xml/countries.xml points at. Tests call {@link #start(int)}.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** Answers one POST; call.user is set when the request carried a valid JWT. */
    public interface Handler {
        JsonObject handle(Call call);
    }

    /** One request as the handlers see it. */
    public static final class Call {
        public final JsonObject body;
        public final Map<String, Part> parts;
        public final String user;
        /** The server's own address, e.g. "http://127.0.0.1:18080/". */
        public final String base;

        Call(JsonObject body, Map<String, Part> parts, String user, String base) {
            this.body = body;
            this.parts = parts;
            this.user = user;
            this.base = base;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int num(String key, int fallback) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A multipart form field: text, or a file with its name and bytes. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final class Route {
        final boolean needsLogin;
        final Handler handler;

        Route(boolean needsLogin, Handler handler) {
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Web pages served by GET: path to HTML. */
    private final Map<String, String> pages = new LinkedHashMap<>();
    private final ForumState state;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StubServer(int port, ForumState state) throws IOException {
        this.state = state;
        state.register(this);
        new HomeRoutes(state).register(this);
        new MeRoutes(state).register(this);
        new SettingsRoutes(state).register(this);
        new PostDetailRoutes(state).register(this);
        new MessageRoutes(state).register(this);
        new ProfileRoutes(state).register(this);
        new PrivacyRoutes(state).register(this);
        new WriteRoutes(state).register(this);
        new SearchRoutes(state).register(this);
        // Last: it wraps ForumState's forum/topics, which goes on serving every forum but the snapshots.
        new PhotoRoutes(state).register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_SEED));
    }

    public static StubServer start(int port, File seed) throws IOException {
        return new StubServer(port, ForumState.load(seed));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        StubServer server = start(port, seed);
        System.out.println("Stand-in forum server on http://127.0.0.1:" + server.port() + "/ ("
                + server.routes.size() + " paths)");
    }

    /** Adds a path anyone may call. */
    public void route(String path, Handler handler) {
        routes.put(path, new Route(false, handler));
    }

    /** Adds a web page served by GET. */
    public void page(String path, String title, String body) {
        pages.put(path, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>");
    }

    /** Adds a path that acts for the user the JWT header names. */
    public void userRoute(String path, Handler handler) {
        routes.put(path, new Route(true, handler));
    }

    /** The handler a path has now, for a route that serves only part of that path itself. */
    Handler handler(String path) {
        return routes.get(path).handler;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("pictures/")) {
                ForumState.Picture picture = state.picture(path.substring("pictures/".length()));
                if (picture == null) {
                    sendError(ex, 404, "no such picture");
                } else {
                    send(ex, 200, picture.contentType, picture.data);
                }
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && pages.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", pages.get(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                sendError(ex, 404, "no such path: " + path);
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = new JsonObject();
            Map<String, Part> parts = new LinkedHashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                parts = Multipart.parse(raw, type);
                for (Map.Entry<String, Part> p : parts.entrySet()) {
                    if (p.getValue().fileName == null) {
                        body.addProperty(p.getKey(), p.getValue().text());
                    }
                }
            } else if (raw.length > 0) {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            JsonObject answer;
            synchronized (state) {
                String jwt = ex.getRequestHeaders().getFirst("JWT");
                String user = state.userOfJwt(jwt);
                if (route.needsLogin && (jwt == null || jwt.isEmpty())) {
                    answer = ForumState.fail(ForumState.NO_LOGIN, "not logged in");
                } else if (route.needsLogin && user == null) {
                    answer = ForumState.fail(ForumState.AUTH_FAIL, "session expired");
                } else {
                    answer = route.handler.handle(new Call(body, parts, user, base));
                }
            }
            send(ex, 200, "application/json; charset=utf-8",
                    new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            sendError(ex, 500, String.valueOf(e));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** HTTP errors carry the JSON envelope too, with the HTTP status as the code. */
    private static void sendError(HttpExchange ex, int status, String desc) throws IOException {
        send(ex, status, "application/json; charset=utf-8", new Gson().toJson(
                ForumState.fail(status, desc)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Splits a multipart/form-data body into its named parts. */
    static final class Multipart {
        static Map<String, Part> parse(byte[] raw, String contentType) {
            Map<String, Part> parts = new LinkedHashMap<>();
            String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            // ISO-8859-1 maps each byte to one char, so indexes into the text are byte offsets.
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            int at = text.indexOf(boundary);
            while (at >= 0) {
                int start = at + boundary.length();
                if (text.startsWith("--", start)) {
                    break;
                }
                int headEnd = text.indexOf("\r\n\r\n", start);
                int next = text.indexOf("\r\n" + boundary, headEnd);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = text.substring(start, headEnd);
                String name = head.replaceFirst("(?s).*?[;\\s]name=\"([^\"]*)\".*", "$1");
                String fileName = head.contains("filename=\"")
                        ? head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
                String partType = head.toLowerCase().contains("content-type:")
                        ? head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : null;
                byte[] data = new byte[next - headEnd - 4];
                System.arraycopy(raw, headEnd + 4, data, 0, data.length);
                parts.put(name, new Part(fileName, partType, data));
                at = next + 2;
            }
            return parts;
        }
    }
}
