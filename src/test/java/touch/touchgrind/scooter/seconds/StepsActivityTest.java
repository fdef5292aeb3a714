/*
 * Drives StepsActivity under Robolectric, loading a config with a chosen activeApp for each case.
 * It covers the three-page walkthrough whose Next acts only after a delay, which end screen each
 * activeApp opens, and the report dialog's field checks after the activity is recreated.
 */
package touch.touchgrind.scooter.seconds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.TestConfig;
import touch.touchgrind.scooter.third.ContentItemsActivity;
import touch.touchgrind.scooter.third.landscape.LandScapeActivity;
import touch.touchgrind.scooter.third.verification.VerificationActivity;

@RunWith(RobolectricTestRunner.class)
public class StepsActivityTest {

  private static final String[] TITLES = {"Find a scooter near you", "Scan its code to unlock it",
      "Ride, then park it safely"};

  @Before
  public void setUp() {
    Robolectric.setupContentProvider(PicassoProvider.class);
  }

  /**
   * The config goes into App before the activity is built because setup reads it; idling
   * afterwards runs the UI work posted during setup.
   */
  private static StepsActivity open(int activeApp) throws Exception {
    App.setAppConfig(TestConfig.load(activeApp));
    StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return steps;
  }

  /**
   * Pages are found by title rather than by index, because a ViewPager keeps only nearby pages as
   * children and their child order need not follow page position.
   */
  private static TextView nextButtonOf(ViewPager pager, String title) {
    for (int i = 0; i < pager.getChildCount(); i++) {
      View page = pager.getChildAt(i);
      if (((TextView) page.findViewById(R.id.step_title)).getText().toString().equals(title)) {
        return page.findViewById(R.id.step_next_button);
      }
    }
    throw new AssertionError("no page " + title);
  }

  @Test
  public void nextWaitsFiveSecondsThenMovesOnAndTheLastOpensTheActiveApp() throws Exception {
    StepsActivity steps = open(1);
    ViewPager pager = steps.findViewById(R.id.steps_view_pager);
    // The loaded config has to give exactly three step screens.
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(1, ((LinearLayout) steps.findViewById(R.id.banner_container)).getChildCount());

    for (int page = 0; page < TITLES.length; page++) {
      TextView next = nextButtonOf(pager, TITLES[page]);
      // After the click the button is no longer clickable, so a second tap cannot start a second
      // wait.
      next.performClick();
      assertFalse(next.isClickable());
      // Trace: 4900 ms is still short of 5000, so the pager stays on this page. Another 200 ms
      // takes the total to 5100, past the wait, so the button reads Next again and the pager has
      // moved on.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
      assertEquals(page, pager.getCurrentItem());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      assertEquals("Next", next.getText().toString());
      // min(page + 1, 2): pages 0 and 1 move to 1 and 2, while the last page stays at 2 and starts
      // the end screen instead.
      assertEquals(Math.min(page + 1, 2), pager.getCurrentItem());
    }
    // With activeApp 1 the last Next opens ContentItemsActivity.
    assertEquals(ContentItemsActivity.class.getName(),
        shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void activeAppPicksTheEndScreen() throws Exception {
    // The index activeApp - 2 pairs 2 with VerificationActivity and 3 with LandScapeActivity.
    String[] expected = {VerificationActivity.class.getName(), LandScapeActivity.class.getName()};
    for (int activeApp = 2; activeApp <= 3; activeApp++) {
      StepsActivity steps = open(activeApp);
      // Called directly, which skips the five-second walk through the pages.
      steps.onOpenAppropriateActivity();
      assertEquals(expected[activeApp - 2],
          shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
    }
    // activeApp 0 matches no end screen, so nothing is started.
    StepsActivity steps = open(0);
    steps.onOpenAppropriateActivity();
    assertNull(shadowOf(steps).getNextStartedActivity());
  }

  @Test
  public void reportNeedsEmailAndMessageThenThanksAndClosesAlsoAfterARotation() throws Exception {
    StepsActivity steps = open(1);
    steps.findViewById(R.id.report).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The dialog is looked up after recreate, so the checks run on whatever dialog is showing
    // after the rotation.
    steps.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    View send = dialog.findViewById(R.id.report_button);

    // Fields are checked in order, email first and then message; while either is empty the send
    // only shows a toast.
    send.performClick();
    assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
    ((EditText) dialog.findViewById(R.id.email)).setText("rider@example.com");
    send.performClick();
    assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
    ((EditText) dialog.findViewById(R.id.message)).setText("The brake is loose");
    send.performClick();
    // Idling lets the work posted by a successful send run before the thank-you toast and the
    // closed dialog are checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Thanks, your messages is delivered", ShadowToast.getTextOfLatestToast());
    assertFalse(dialog.isShowing());
  }
}
