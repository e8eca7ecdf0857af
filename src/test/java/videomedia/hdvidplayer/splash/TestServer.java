/*
 * Starts an HTTP server on a free loopback port. It serves byte bodies stored by path, among them
 * the app's own small.png as /icon.png. Any other path gets an echo of the method, raw query and
 * request body. feed writes generated JSON into the same map, so the feed is served from the
 * moment it is created.
 */
package videomedia.hdvidplayer.splash;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves feeds and an icon on 127.0.0.1; any other path echoes the method, query and body.
 */
final class TestServer {
    final HttpServer server;
    final Map<String, byte[]> files = new HashMap<>();

    TestServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The path is relative, so the test must run from the module directory.
        files.put("/icon.png", Files.readAllBytes(Paths.get("src/main/res/drawable/small.png")));
        server.createContext("/", exchange -> {
            // Lookup uses the path only, so any query string still reaches a stored file.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // getRawQuery is null when there is no query, so the echo prints "null"; the body
                // is echoed as UTF-8 text.
                body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
            }
            // The body is fully built first, so its exact length goes in the headers.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        // Uses the bound port, so URLs stay valid whichever port was picked.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves a feed of count apps at path; the entry at index noIcon, if any, lacks its app_icon. */
    String feed(String path, int count, int noIcon) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < count; i++) {
            // Every entry after the first starts with a comma; the entry at noIcon closes right
            // after account_link, and -1 matches no index.
            json.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"app_link\":\"https://apps.example/").append(i)
                    .append("\",\"account_link\":\"https://apps.example/dev\"")
                    .append(i == noIcon ? "}" : ",\"app_icon\":\"" + url("/icon.png") + "\"}");
        }
        // Storing under path replaces any earlier feed there, and later requests get the new
        // bytes.
        files.put(path, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        return url(path);
    }
}
