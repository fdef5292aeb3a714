package touch.touchgrind.scooter.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: runs the app under Robolectric from its launcher, against the stubs/ config
 * server on localhost:8080, and prints the screen it reaches with the texts that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

  @Test
  public void start() throws Exception {
    // The host's part: Robolectric creates no manifest provider, and Picasso needs its own.
    Robolectric.setupContentProvider(PicassoProvider.class);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = SplashActivityTest.await(() -> shadowOf(splash).getNextStartedActivity());
    if (next == null) {
      System.out.println("Still on the launcher: " + ShadowToast.getTextOfLatestToast());
      return;
    }
    Class<? extends Activity> started =
        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    View screen = Robolectric.buildActivity(started, next).setup().get().getWindow().getDecorView();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Showing " + next.getComponent().getShortClassName());
    print(screen);
  }

  private static void print(View view) {
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
