// Stand-in for the catalog server that the app posts its package name and version code to (the
// real server can't be had here). It listens on this machine only and answers from the request:
// the catalog when the posted package_name is the one it serves, otherwise a non-success reply
// carrying its update link. Run it from the command line:
//   java stubs/catalogserver/CatalogServer.java PORT CATALOG_FILE
// The catalog file is a properties file with the keys package, update_link, data (a JSON object)
// and content (a JSON array), as catalog.properties beside this file.
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class CatalogServer implements HttpHandler {
    private final Properties catalog;

    public CatalogServer(Properties catalog) {
        this.catalog = catalog;
    }

    public static void main(String[] args) throws IOException {
        Properties catalog = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            catalog.load(in);
        }
        HttpServer server = start(Integer.parseInt(args[0]), catalog);
        System.out.println("Catalog server for " + catalog.getProperty("package") + " on http://127.0.0.1:"
                + server.getAddress().getPort() + "/android/api/packageName");
    }

    /** Serves the catalog on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port, Properties catalog) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new CatalogServer(catalog));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] reply = reply(postedValue(form, "package_name")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    String reply(String packageName) {
        if (catalog.getProperty("package").equals(packageName)) {
            return "{\"status\":\"success\",\"data\":" + catalog.getProperty("data")
                    + ",\"content\":" + catalog.getProperty("content") + "}";
        }
        String link = catalog.getProperty("update_link", "").replace("\\", "\\\\").replace("\"", "\\\"");
        return "{\"status\":\"update\",\"package_name\":\"" + link + "\"}";
    }

    private static String postedValue(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
