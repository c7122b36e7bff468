/*
 * Stand-in for the app's backend (not part of the app): a small HTTP server on a loopback port that
 * serves the endpoints the Retrofit interfaces in com.callevik.android.api call, over in-memory data
 * (Store) seeded from a JSON file. Every reply is the {status, message, response} envelope that
 * Jackson.SPResult reads (status 0 = success); errors carry the HTTP and status codes the app acts on.
 * Start: java -cp <classes>:<jars> server.BackendServer PORT stubs/server/seed.json   (PORT 0 = any free)
 * Point the app at it through its base-URL setting (the company config's baseUrl, filled in by this
 * server with its own http://127.0.0.1:PORT/ address, or UserSession's custom base URL).
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    static final ObjectMapper JSON = new ObjectMapper();

    /** An error reply: HTTP code, envelope status, message and extra headers. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        Object response;

        ApiError(int http, int status, String message) {
            super(message);
            this.http = http;
            this.status = status;
        }

        ApiError header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        ApiError response(Object response) {
            this.response = response;
            return this;
        }
    }

    /** A raw (non-envelope) reply, used for the blob storage URLs this server hands out. */
    static class Raw {
        final int http;
        final String contentType;
        final byte[] body;

        Raw(int http, String contentType, byte[] body) {
            this.http = http;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: path variables, query, headers, body, the caller (after the auth check). */
    public static class Req {
        final String method;
        final String path;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final com.sun.net.httpserver.Headers headers;
        final byte[] body;
        final Map<String, String> outHeaders = new LinkedHashMap<>();
        String userId;
        String token;
        String message = "";   // the envelope message of a successful reply
        private JsonNode json;

        Req(String method, String path, com.sun.net.httpserver.Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        String v(String name) {
            return vars.get(name);
        }

        String q(String name) {
            return query.get(name);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        JsonNode json() {
            if (json == null) {
                try {
                    json = body.length == 0 ? NullNode.getInstance() : JSON.readTree(body);
                } catch (IOException e) {
                    throw new ApiError(400, 400, "Malformed JSON body");
                }
                if (json == null) json = NullNode.getInstance();
            }
            return json;
        }

        ObjectNode obj() {
            JsonNode n = json();
            if (!n.isObject()) throw new ApiError(400, 400, "A JSON object body is required");
            return (ObjectNode) n;
        }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        final String method;
        final String[] segs;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.segs = split(pattern);
            this.auth = auth;
            this.handler = handler;
        }

        boolean match(String method, String[] path, Map<String, String> vars) {
            if (!this.method.equals(method) || path.length != segs.length) return false;
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].startsWith("{")) vars.put(segs[i].substring(1, segs[i].length() - 1), path[i]);
                else if (!segs[i].equals(path[i])) {
                    vars.clear();
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private HttpServer http;

    public BackendServer(String seedFile) throws IOException {
        this(JSON.readTree(new File(seedFile)));
    }

    public BackendServer(JsonNode seed) {
        this.store = new Store(seed);
        new Handlers(store).register(this);
    }

    public Store getStore() {
        return store;
    }

    void on(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    public synchronized BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        store.baseUrl = "http://127.0.0.1:" + getPort() + "/";
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return store.baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String rawPath = ex.getRequestURI().getRawPath();
        String[] raw = split(rawPath);
        String[] path = new String[raw.length];
        for (int i = 0; i < raw.length; i++) path[i] = decode(raw[i]);
        Req req = new Req(method, rawPath, ex.getRequestHeaders(), readAll(ex.getRequestBody()));
        String rq = ex.getRequestURI().getRawQuery();
        if (rq != null) {
            for (String kv : rq.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                String k = decode(eq < 0 ? kv : kv.substring(0, eq));
                req.query.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        int code;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Route route = null;
            for (Route r : routes) {
                if (r.match(method, path, req.vars)) {
                    route = r;
                    break;
                }
            }
            if (route == null) throw new ApiError(404, 404, "No such endpoint: " + method + " " + rawPath);
            Object result;
            synchronized (store) {
                if (route.auth) store.authenticate(req);
                result = route.handler.handle(req);
                // written out under the lock: the result holds the store's own records, which other requests change
                out = result instanceof Raw ? ((Raw) result).body : envelope(0, req.message, result);
            }
            if (result instanceof Raw) {
                Raw raw1 = (Raw) result;
                code = raw1.http;
                type = raw1.contentType;
            } else {
                code = 200;
            }
        } catch (ApiError e) {
            code = e.http;
            req.outHeaders.putAll(e.headers);
            out = envelope(e.status, e.getMessage(), e.response);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = envelope(500, "Internal error: " + e, null);
        }
        System.out.println(method + " " + rawPath + (rq == null ? "" : "?" + rq) + " -> " + code);
        for (Map.Entry<String, String> h : req.outHeaders.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", type);
        if (method.equals("HEAD") || out == null) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static byte[] envelope(int status, String message, Object response) throws IOException {
        ObjectNode env = JSON.createObjectNode();
        env.put("status", status);
        env.put("message", message == null ? "" : message);
        env.set("response", JSON.valueToTree(response));
        return JSON.writeValueAsBytes(env);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: server.BackendServer PORT SEED.json");
            System.exit(2);
        }
        BackendServer s = new BackendServer(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in listening on " + s.getBaseUrl());
    }
}
