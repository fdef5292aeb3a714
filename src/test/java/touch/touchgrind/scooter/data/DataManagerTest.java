/*
 * Checks the data layer against the mock config server from TestConfig, and checks the envelope
 * rules by parsing JSON with Gson directly.
 */
package touch.touchgrind.scooter.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import retrofit2.HttpException;

import touch.touchgrind.scooter.TestConfig;
import touch.touchgrind.scooter.data.api.model.AppConfig;
import touch.touchgrind.scooter.data.api.model.ViewItemData;
import touch.touchgrind.scooter.data.api.utils.ItemTypeAdapterFactory;

public class DataManagerTest {

  @Test
  public void configOfAVersionArrivesUnwrappedAndAnUnknownVersionIsAnError() throws Exception {
    // The server is given activeApp 2 rather than the file's 1, so the value checked below can
    // only come through the response.
    MockWebServer server = TestConfig.serve(2);
    try {
      AppConfig config = new DataManager().getApplicationConfiguration("1").blockingFirst();
      // takeRequest confirms that the version string ends up in the request path.
      assertEquals("/config/1", server.takeRequest().getPath());
      assertEquals(2, config.getActiveApp());
      assertEquals(9, config.getScreens().size());
      assertEquals("https://example.com/terms",
          config.getScreens().get(0).getViewItems().get(0).getViewItemData().get(0).getValue());

      // An unknown version gets a 404, which the Rx adapter delivers as an HttpException with no
      // value.
      TestObserver<AppConfig> unknown = new DataManager().getApplicationConfiguration("7").test();
      unknown.await();
      unknown.assertNoValues().assertError(HttpException.class);
    } finally {
      server.shutdown();
    }
  }

  @Test
  public void envelopeRules() {
    // No naming policy is set here, so only single-word keys such as key and value are used.
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ItemTypeAdapterFactory()).create();
    // When both envelopes are present, data wins over error.
    assertEquals("d", gson.fromJson(
        "{\"error\": {\"key\": \"e\"}, \"data\": {\"key\": \"d\"}}", ViewItemData.class).getKey());
    // An error envelope on its own is unwrapped like data.
    assertEquals("e", gson.fromJson("{\"error\": {\"key\": \"e\"}}", ViewItemData.class).getKey());
    // JSON without an envelope is read as it is.
    assertEquals("k", gson.fromJson("{\"key\": \"k\"}", ViewItemData.class).getKey());
    // The envelope is also removed from a single field's value, not only from whole objects.
    assertEquals("v", gson.fromJson("{\"value\": {\"data\": \"v\"}}", ViewItemData.class).getValue());
  }
}
