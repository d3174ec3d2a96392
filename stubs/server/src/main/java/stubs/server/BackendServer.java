package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had. The app's HTTP goes through a proxy set in
 * the JVM (http.proxyHost/http.proxyPort), so this server sees absolute request URIs and answers
 * by host and path: the JSON API (smallapp.php, oauth.php, index.php on the api hosts, and the old
 * version's pages under /mobileapp/), the JSON config files on the static host, the mobile site's
 * pages (m.app.example), the service forms (m.service.example), WeChat's sign-in API, the bill tool's pages, APK downloads (with Range)
 * and images of any other host.
 *
 * Run: java stubs.server.BackendServer [port]
 */
public final class BackendServer {
    private final HttpServer http;
    private volatile Store store;
    private volatile Api api;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        reset();
    }

    /** Starts the server; returns the port it listens on. */
    public int start() {
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all that the app sent: content comes from the data files again. */
    public synchronized void reset() {
        Store s = new Store();
        Api a = new Api();
        Endpoints.registerAll(a, s);
        store = s;
        api = a;
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = Req.parse(ex);
            byte[] upload = store.upload("http://" + r.host + r.path);
            String page = r.path.replaceAll("\\d+\\.html$", ""); // a mobile-site page; an article's (<kid>.html) by its folder
            if (upload != null) {
                send(ex, 200, "image/jpeg", upload);
            } else if (r.path.endsWith(".php") && (r.host.startsWith("mobileapi.") || r.path.contains("xnjz") || r.path.contains("zxhelper") || r.path.contains("/mobileapp/"))) {
                String file = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 4);
                String model = r.has("model") ? r.str("model") : r.has("controller") ? r.str("controller") : r.has("module") ? r.str("module") : file;
                String action = r.str("action");
                sendJson(ex, api.reply(model, action, r));
            } else if (r.host.equals("m.app.example") && api.serves("m", page)) {
                sendJson(ex, api.reply("m", page, r));
            } else if (r.host.equals("m.service.example") && api.serves("service", r.path)) {
                sendJson(ex, api.reply("service", r.path, r));
            } else if (r.host.equals("api.weixin.qq.com")) {
                sendJson(ex, api.reply("sns", r.path.substring(r.path.lastIndexOf('/') + 1), r));
            } else if (r.host.startsWith("static.") && r.path.endsWith(".json")) {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 5);
                sendJson(ex, api.reply("static", name, r));
            } else if (r.path.endsWith(".apk")) {
                Downloads.send(ex, r);
            } else if (Images.isImage(r.path)) {
                send(ex, 200, "image/png", Images.placeholder(r.host + r.path));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + r.host + r.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        String type = json.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        send(ex, 200, type, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer server = new BackendServer(port);
        System.out.println("backend stand-in listening on 127.0.0.1:" + server.start());
    }
}
