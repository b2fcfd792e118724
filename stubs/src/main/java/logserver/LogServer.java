// Stand-in for the log server (not the real one): on 127.0.0.1 and a free port, it answers each GET
// under /sirius/log/ with 200, prints it and keeps it, its query decoded, until it is taken.
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogServer {
    public record Report(String path, Map<String, String> params) {
    }

    private final HttpServer server;
    private final List<Report> received = new ArrayList<>();

    public LogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sirius/log/", exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
            }
            Report report = new Report(exchange.getRequestURI().getPath(), params);
            System.out.println("log server received " + report);
            synchronized (received) {
                received.add(report);
                received.notifyAll();
            }
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** What the adlog.host property takes to point the reports here. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Takes the first report of this event, waiting up to ten seconds for it; null if none came. */
    public Report take(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        synchronized (received) {
            while (true) {
                for (Report report : received) {
                    if (event.equals(report.params().get("event"))) {
                        received.remove(report);
                        return report;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }
}
