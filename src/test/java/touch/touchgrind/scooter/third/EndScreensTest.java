/*
 * Checks the three end screens, each built under Robolectric after a config with activeApp 1 has
 * been loaded into App. The content list must show two screens in config order, and Read more must
 * open the clicked row's link. The verification screen must open the code link and allow install
 * only with the accepted code. The landscape progress must fill while stopped and then offer a
 * dialog whose Go opens verification.
 */
package touch.touchgrind.scooter.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.TestConfig;
import touch.touchgrind.scooter.third.landscape.LandScapeActivity;
import touch.touchgrind.scooter.third.verification.VerificationActivity;

@RunWith(RobolectricTestRunner.class)
public class EndScreensTest {

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        App.setAppConfig(TestConfig.load(1));
    }

    @After
    public void tearDown() {
        // Removes the scheduler hooks set by the landscape test so that its manual clock does not
        // carry over into later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Removes the next started intent and returns its data URI as a string; it throws if nothing
     * was started.
     */
    private static String nextLink(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void contentItemsListTheContentScreensAndReadMoreOpensTheirLink() {
        ContentItemsActivity content = Robolectric.buildActivity(ContentItemsActivity.class).setup().get();
        RecyclerView list = content.findViewById(R.id.content_items_recycler_view);
        // Two content screens, in the order the config lists them.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Riding in the city", ((TextView) list.getChildAt(0)
                .findViewById(R.id.content_items_item_title)).getText().toString());
        assertEquals("Caring for your battery", ((TextView) list.getChildAt(1)
                .findViewById(R.id.content_items_item_title)).getText().toString());
        // Clicking the second row shows that each row passes its own screen to the click handler.
        list.getChildAt(1).findViewById(R.id.content_items_item_button_read_more).performClick();
        assertEquals("https://example.com/battery", nextLink(content));
    }

    @Test
    public void verificationInstallsOnlyWithTheRightCode() {
        VerificationActivity verification =
                Robolectric.buildActivity(VerificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((LinearLayout) verification.findViewById(R.id.banner_container)).getChildCount());
        // The get-code button opens the code link in an outside app.
        verification.findViewById(R.id.get_verification_code_button).performClick();
        assertEquals("https://example.com/code", nextLink(verification));

        EditText code = verification.findViewById(R.id.editText);
        // The wrong code only shows a toast. Because nextLink next returns the install link, the
        // wrong code also started nothing.
        code.setText("WRONG");
        verification.findViewById(R.id.verification_install_button).performClick();
        assertEquals("Please get a verification code first", ShadowToast.getTextOfLatestToast());
        code.setText("SJHA2SVAGY");
        verification.findViewById(R.id.verification_install_button).performClick();
        assertEquals("https://example.com/install", nextLink(verification));
    }

    @Test
    public void landscapeFillsThenGoOpensVerificationAlsoWhenLeftInTheBackground() {
        // Timed work on the computation scheduler now moves only when the clock is advanced by
        // hand, and IO work runs inline on the calling thread.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ActivityController<LandScapeActivity> controller =
                Robolectric.buildActivity(LandScapeActivity.class).setup();
        LandScapeActivity landscape = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar progressBar = landscape.findViewById(R.id.progressBar);

        // After 11 simulated seconds the bar stands at 50.
        clock.advanceTimeBy(11, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, progressBar.getProgress());

        // Ten more seconds pass while the activity is stopped, 21 in all. After resuming, the bar
        // shows 100, so progress made in the background is shown on return rather than lost.
        controller.pause().stop();
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, progressBar.getProgress());
        // Full progress brings up the dialog holding the Go button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.go_button).performClick();
        // Idling 100 ms lets work posted by the Go click run before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(VerificationActivity.class.getName(),
                shadowOf(landscape).getNextStartedActivity().getComponent().getClassName());
        // Go also finishes the landscape screen.
        assertTrue(landscape.isFinishing());
    }
}
