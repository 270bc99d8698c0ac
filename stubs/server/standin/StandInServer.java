/*
 * Stand-in for the outside servers that the app reads, which can't be reached here: the
 * geolocation service's /country/ and the app's config API /fetch.php. Not the app's code: the
 * start and the tests run it in-process on a free loopback port.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandInServer {

    /** The files it serves stand beside this source file. */
    private static final Path FILES = Paths.get("stubs/server/standin");

    private final HttpServer server;

    /** Starts answering /country/ with the given country code. */
    public StandInServer(String country) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/country/", exchange ->
                send(exchange, "text/plain", country.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/fetch.php", exchange -> send(exchange, "application/json",
                new String(Files.readAllBytes(FILES.resolve("fetch.json")), StandardCharsets.UTF_8)
                        .replace("{server}", url()).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/ad.png", exchange ->
                send(exchange, "image/png", Files.readAllBytes(FILES.resolve("ad.png"))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
