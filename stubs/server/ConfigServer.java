// Stand-in for the app's config server (see the README): serves configs/ and images/ beside it.
// Start it from the project's root: java stubs/server/ConfigServer.java [port, 8080 by default]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;
import java.util.stream.Stream;

public class ConfigServer {

  private static final Path DIR = Path.of("stubs", "server");

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/config", ConfigServer::config);
    server.createContext("/images/", ConfigServer::image);
    server.start();
    System.out.println("Config server listening on http://localhost:" + port + "/");
  }

  private static void config(HttpExchange exchange) throws IOException {
    TreeMap<String, Path> versions = new TreeMap<>();
    try (Stream<Path> files = Files.list(DIR.resolve("configs"))) {
      files.forEach(f -> versions.put(f.getFileName().toString().replace(".json", ""), f));
    }
    String path = exchange.getRequestURI().getPath();
    Path file = path.equals("/config") ? versions.lastEntry().getValue()
        : versions.get(path.substring("/config/".length()));
    if (file == null) {
      send(exchange, 404, "application/json",
          "{\"error\": {\"message\": \"Unknown config version\"}}".getBytes(StandardCharsets.UTF_8));
    } else {
      send(exchange, 200, "application/json",
          ("{\"data\": " + Files.readString(file) + "}").getBytes(StandardCharsets.UTF_8));
    }
  }

  private static void image(HttpExchange exchange) throws IOException {
    Path name = Path.of(exchange.getRequestURI().getPath()).getFileName();
    Path file = DIR.resolve("images").resolve(name.toString());
    if (Files.isRegularFile(file)) {
      send(exchange, 200, "image/png", Files.readAllBytes(file));
    } else {
      send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
