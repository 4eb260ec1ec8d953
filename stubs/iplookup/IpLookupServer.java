// Stand-in for the public IP-location web service the app asks where this device is: a loopback server answering from a table.
package iplookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class IpLookupServer {
    private final HttpServer server;
    private final Map<String, String[]> locations;

    /** locations: client address -> {country code, country name, city, latitude, longitude}. */
    public IpLookupServer(int port, Map<String, String[]> locations) throws IOException {
        this.locations = locations;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        // Only addresses in the table get an answer; any other client gets 404 with no body,
        // unlike a real lookup service.
        String[] loc = locations.get(ip);
        int status = !"GET".equals(exchange.getRequestMethod()) ? 405 : loc == null ? 404 : 200;
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        String json = "{\"clientIP\":" + quote(ip) + ",\"countryCode\":" + quote(loc[0])
                + ",\"countryName\":" + quote(loc[1]) + ",\"cityName\":" + quote(loc[2])
                + ",\"latitude\":" + quote(loc[3]) + ",\"longitude\":" + quote(loc[4]) + "}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
