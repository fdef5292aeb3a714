package touch.touchgrind.scooter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import touch.touchgrind.scooter.data.DataManager;
import touch.touchgrind.scooter.data.api.model.AppConfig;

/**
 * Serves the stubs/ config server's config, as version 1 and as the current one, on the port of
 * ApiHelper's base URL; other paths answer 404 with an error envelope.
 */
public final class TestConfig {

  public static MockWebServer serve(int activeApp) throws IOException {
    String body = "{\"data\": " + Files.readString(Path.of("stubs/server/configs/1.json"))
        .replace("\"active_app\": 1", "\"active_app\": " + activeApp) + "}";
    MockWebServer server = new MockWebServer();
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        return request.getPath().equals("/config") || request.getPath().equals("/config/1")
            ? new MockResponse().setBody(body)
            : new MockResponse().setResponseCode(404).setBody("{\"error\": {\"message\": \"?\"}}");
      }
    });
    server.start(8080);
    return server;
  }

  /** The config as the launcher loads it, with the given activeApp. */
  public static AppConfig load(int activeApp) throws IOException {
    MockWebServer server = serve(activeApp);
    try {
      return new DataManager().getApplicationConfiguration().blockingFirst();
    } finally {
      server.shutdown();
    }
  }
}
