package serviceplus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Service Plus server, which can't be had: serves a data folder over HTTP on this
 * machine. A file is answered with its bytes (the app config is the file v5/appconfig); a folder,
 * such as v5/issues/&lt;key&gt;/content, with a JSON listing of the files below it, each with its
 * name in the folder and its path on the server.
 */
public final class ServicePlusServer {
    private final HttpServer server;

    public ServicePlusServer(int port, final File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring(1);
                File file = new File(data, path);
                byte[] body = file.isDirectory() ? ("[" + listing(file, "", path) + "]").getBytes(StandardCharsets.UTF_8)
                        : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                if (body != null) {
                    out.write(body);
                }
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String listing(File folder, String prefix, String path) {
        StringBuilder json = new StringBuilder();
        for (File file : folder.listFiles()) {
            String name = prefix + file.getName();
            String entries = file.isDirectory() ? listing(file, name + "/", path)
                    : "{\"name\":\"" + name + "\",\"path\":\"" + path + "/" + name + "\"}";
            if (!entries.isEmpty()) {
                json.append(json.length() > 0 ? "," : "").append(entries);
            }
        }
        return json.toString();
    }
}
