/*
 * Stand-in for the ringtone server: serves the audio files of stubs/server on this machine, at the
 * host, port and path that the app's setting ringtone_server names; a file it lacks answers 404.
 */
package phone;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class RingtoneServer {
    private static HttpServer server;

    private RingtoneServer() {
    }

    public static synchronized void start(String address) throws IOException {
        if (server != null) {
            return;
        }
        final URI base = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> {
            File file = new File("stubs/server", exchange.getRequestURI().getPath().substring(base.getPath().length()));
            if (file.isFile() && file.getParentFile().getName().equals("server")) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
