/*
 * Runs SplashActivity under Robolectric, once with the mock server running and once without it.
 * Because the request runs on a real IO thread, each test polls for the outcome while idling the
 * main looper.
 */
package touch.touchgrind.scooter.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.Supplier;

import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.TestConfig;
import touch.touchgrind.scooter.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  /**
   * Polls up to 100 rounds of 50 ms, about five seconds, idling the main looper each round so
   * callbacks posted from the IO thread can run. Returns null if the value never appears.
   */
  static <T> T await(Supplier<T> value) throws InterruptedException {
    T result = value.get();
    for (int i = 0; i < 100 && result == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      result = value.get();
    }
    return result;
  }

  @Test
  public void loadsTheConfigThenOpensLogin() throws Exception {
    // Clearing the config first means the check below can only pass if the splash stored a fresh
    // one.
    App.setAppConfig(null);
    MockWebServer server = TestConfig.serve(1);
    try {
      SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
      Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
      assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
      assertEquals("login_screen", App.getAppConfig().getScreens().get(0).getName());
      assertTrue(splash.isFinishing());
    } finally {
      server.shutdown();
    }
  }

  @Test
  public void withoutAServerSaysSoAndStays() throws Exception {
    // No server is listening, so the request fails and the error toast appears.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    assertNotNull(await(ShadowToast::getTextOfLatestToast));
    assertEquals("The app config could not be loaded", ShadowToast.getTextOfLatestToast());
    // After the failure nothing is started, so the app stays on the splash.
    assertNull(shadowOf(splash).getNextStartedActivity());
  }
}
