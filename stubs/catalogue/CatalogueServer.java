/*
 * Stand-in for the maker's theme catalogue server, which can't be had here. It serves, on
 * 127.0.0.1, the catalogue that Durachi_NotificationDisplayClass GETs from R.string.app_theme
 * ({"data":[{"id","title","icon","description"}]}) from a data file, and the other files beside
 * that file (the icons) by name. "{server}" in the data file becomes this server's own
 * http://127.0.0.1:<port>, so the icon URLs point at it on whatever port it runs.
 *
 *   java stubs/catalogue/CatalogueServer.java 8765 stubs/catalogue/themes.json
 *
 * Tests start it in-process with start(0, file) (0 = a free port) and stop() it.
 */
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One HttpServer per instance, built only through start(). serve() answers every request and reads
 * files afresh each time, so edits to the data file show on the next GET.
 */
public class CatalogueServer {
    private final HttpServer server;
    private final File dataFile;

    private CatalogueServer(HttpServer server, File dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    public static CatalogueServer start(int port, File dataFile) throws IOException {
        // Bound to the loopback address only; a backlog of 0 leaves the queue length to the
        // system.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CatalogueServer catalogue = new CatalogueServer(server, dataFile);
        // With no executor set, HttpServer runs serve on its own dispatch thread, one exchange at
        // a time.
        server.createContext("/", catalogue::serve);
        server.start();
        return catalogue;
    }

    public int port() {
        // Read from the bound address, so after start(0) it gives the port actually chosen.
        return server.getAddress().getPort();
    }

    /** The catalogue's address, the form R.string.app_theme takes. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/" + dataFile.getName();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // Only names directly beside the data file are served. "/" gives an empty name and
        // "/a/b.png" contains a slash, so both get 404, as does anything that is not a regular
        // file.
        String name = exchange.getRequestURI().getPath().substring(1);
        File file = new File(dataFile.getAbsoluteFile().getParentFile(), name);
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (name.equals(dataFile.getName())) {
            body = new String(body, StandardCharsets.UTF_8)
                    .replace("{server}", "http://127.0.0.1:" + port()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (name.endsWith(".png")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        CatalogueServer catalogue = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Theme catalogue at " + catalogue.url());
    }
}
