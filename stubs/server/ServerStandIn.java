// Stand-in for the launcher's backend server, which cannot be had: GET /notice, /agreement, /home,
// /upgrade and /config answer the ApiResult JSON kept in <endpoint>.json of a data folder, read
// fresh on every request; any other path serves the file of that name from the folder (APKs,
// images). Every request is logged with its query.
// Run: java server.ServerStandIn <port> <dataDir>   (from tests: ServerStandIn.start(port, dir))
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServerStandIn {

    private static final List<String> ENDPOINTS =
            Arrays.asList("notice", "agreement", "home", "upgrade", "config");

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dir;
    private final List<String> log = new ArrayList<>();

    private ServerStandIn(int port, File dataDir) throws IOException {
        dir = dataDir.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts serving dataDir on port (0 picks a free one). */
    public static ServerStandIn start(int port, File dataDir) throws IOException {
        ServerStandIn server = new ServerStandIn(port, dataDir);
        server.http.start();
        System.out.println("[server] serving " + server.dir + " on port " + server.getPort());
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The requests served so far, as logged: "GET /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
        synchronized (this) {
            log.add(line);
        }
        System.out.println("[server] " + line);
        String name = path.replaceFirst("^/+", "");
        boolean endpoint = ENDPOINTS.contains(name);
        File file = new File(dir, endpoint ? name + ".json" : name).getCanonicalFile();
        try (HttpExchange ex = exchange) {
            if (!file.isFile() || !file.toPath().startsWith(dir.toPath())) {
                System.out.println("[server]   404 " + file);
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
