/*
 * Drives LoginActivity under Robolectric with a config loaded through the mock server. Each click
 * is followed by a check of the toast or started intent it produced: the banner, the unavailable
 * Facebook login, the terms link, and the checkbox that gates the guest login before
 * StepsActivity.
 */
package touch.touchgrind.scooter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.TestConfig;
import touch.touchgrind.scooter.seconds.StepsActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  @Before
  public void setUp() throws Exception {
    // Picasso needs its content provider registered by hand because Robolectric does not create it
    // from the manifest.
    Robolectric.setupContentProvider(PicassoProvider.class);
    // App has to hold a config before the activity is built, so it is loaded synchronously for
    // each test.
    App.setAppConfig(TestConfig.load(1));
  }

  @Test
  public void guestNeedsTheCheckboxAndLinksOpen() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // Idling the main looper runs work posted during setup before the banner count is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ((LinearLayout) login.findViewById(R.id.banner_container)).getChildCount());

    login.findViewById(R.id.facebook_button).performClick();
    assertEquals("Login with Facebook not available at the moment, try to login as Guest",
        ShadowToast.getTextOfLatestToast());

    login.findViewById(R.id.terms_text_view).performClick();
    // getNextStartedActivity removes the intent it returns, so each later call sees only
    // activities started after that call.
    Intent link = shadowOf(login).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("https://example.com/terms", link.getDataString());

    login.findViewById(R.id.login_button_1).performClick();
    assertEquals("Please accept the terms and privacy policy", ShadowToast.getTextOfLatestToast());
    // Without the checkbox the login button only shows a toast and starts nothing.
    assertNull(shadowOf(login).getNextStartedActivity());

    // One click ticks the checkbox. The same login button then starts StepsActivity and finishes
    // the login screen.
    login.findViewById(R.id.checkbox_one).performClick();
    login.findViewById(R.id.login_button_1).performClick();
    assertEquals(StepsActivity.class.getName(),
        shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    assertTrue(login.isFinishing());
  }
}
