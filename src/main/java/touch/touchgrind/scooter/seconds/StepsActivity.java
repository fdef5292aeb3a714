/*
 * Runs a sequence of steps built from the app config. The "steps_screen" entry supplies the
 * background, a banner and an interstitial. Every screen whose name starts with "screen_step_"
 * becomes a page in a pager that cannot be swiped. A next click shows a loaded interstitial, locks
 * and animates the button for five seconds, then calls adapter.setNextItem. The listener callbacks
 * onScrollToNext and onOpenAppropriateActivity move the pager or leave the flow. The handler
 * serves both the setup post and the delay, and onDestroy clears it.
 */
package touch.touchgrind.scooter.seconds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.data.api.model.Advertisement;
import touch.touchgrind.scooter.data.api.model.Screen;
import touch.touchgrind.scooter.seconds.adapter.StepsPagerAdapter;
import touch.touchgrind.scooter.third.ContentItemsActivity;
import touch.touchgrind.scooter.third.landscape.LandScapeActivity;
import touch.touchgrind.scooter.third.verification.VerificationActivity;

public class StepsActivity extends AppCompatActivity implements
    StepsPagerAdapter.OnStepItemClickListener {

  private StepsPagerAdapter adapter;
  /**
   * This stays null unless the config holds an enabled "steps_interstitial" from admob, so every
   * use checks for null.
   */
  private InterstitialAd interstitialAd;
  private ViewPager viewPager;
  private Screen stepsScreen;
  private final Handler handler = new Handler(Looper.getMainLooper());


  /**
   * When the ad is closed, a new one is requested so the next click can show a fresh ad.
   * interstitialAd is set before this listener is attached, so it is not null here.
   */
  private final AdListener adListener = new AdListener() {
    @Override
    public void onAdClosed() {
      super.onAdClosed();
      interstitialAd.loadAd(new AdRequest.Builder().build());
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_steps);
    handler.post(this::setUpView);
  }

  private void setUpView() {
    // The first "steps_screen" match is used. Without it, no background or ads are set up, but the
    // pager and report button below still are.
    for (Screen screen : App.getAppConfig().getScreens()) {
      if (screen.getName().equals("steps_screen")) {
        stepsScreen = screen;
        break;
      }
    }
    if (stepsScreen != null) {

      ImageView background = findViewById(R.id.steps_background);
      if (stepsScreen.getBackgroundType().equals("image") && stepsScreen.getBackground() != null) {
        Picasso.get().load(stepsScreen.getBackground()).into(background);
      }

      // Both ad kinds require the exact name, type and provider "admob", and also getEnabled()
      // true. Entries that match neither are skipped.
      for (Advertisement advertisement : stepsScreen.getAdvertisements()) {
        if (advertisement.getName().equals("steps_banner") && advertisement.getType()
            .equals("banner") && advertisement.getProvider().equals("admob")
            && advertisement.getEnabled()) {
          AdView adView = new AdView(this);
          LinearLayout linearLayout = findViewById(R.id.banner_container);
          adView.setAdSize(AdSize.SMART_BANNER);
          adView.setAdUnitId(advertisement.getAdId());
          linearLayout.addView(adView);
          adView.loadAd(new AdRequest.Builder().build());
        } else if (advertisement.getName().equals("steps_interstitial") && advertisement.getType()
            .equals("interstitial") && advertisement.getProvider().equals("admob")
            && advertisement.getEnabled()) {
          interstitialAd = new InterstitialAd(this);
          interstitialAd.setAdUnitId(advertisement.getAdId());
          interstitialAd.setAdListener(adListener);
          interstitialAd.loadAd(new AdRequest.Builder().build());
        }
      }
    }

    // Step screens are gathered in config order and are independent of steps_screen. A config with
    // no "screen_step_" names gives the adapter an empty list.
    final List<Screen> screens = new ArrayList<>();

    for (Screen screen : App.getAppConfig().getScreens()) {
      if (screen.getName().startsWith("screen_step_")) {
        screens.add(screen);
      }
    }

    ImageView report = findViewById(R.id.report);
    // A report dialog restored after a rotation comes back without its listener.
    ReportDialog restoredDialog =
        (ReportDialog) getSupportFragmentManager().findFragmentByTag("ReportDialog");
    if (restoredDialog != null) {
      // The restored dialog gets the same thank-you handler a new dialog would get, so pressing
      // report after a rotation still works.
      restoredDialog.setOnReportClickListener(() -> {
        Toast.makeText(StepsActivity.this, "Thanks, your messages is delivered", Toast.LENGTH_SHORT)
            .show();
        restoredDialog.dismiss();
      });
    }
    report.setOnClickListener(v -> {
      ReportDialog reportDialog = ReportDialog.getInstance();
      reportDialog.setOnReportClickListener(() -> {
        Toast.makeText(StepsActivity.this, "Thanks, your messages is delivered", Toast.LENGTH_SHORT)
            .show();
        reportDialog.dismiss();
      });
      // The tag "ReportDialog" must match the findFragmentByTag lookup above, or a restored dialog
      // is left without a listener.
      reportDialog.show(getSupportFragmentManager(), "ReportDialog");
    });

    // setUpView already runs on the main thread, so runOnUiThread runs this block at once rather
    // than queuing it.
    runOnUiThread(() -> {
      adapter = new StepsPagerAdapter();
      viewPager = findViewById(R.id.steps_view_pager);
      // Consume all touches so the pager can't be swiped manually
      viewPager.setOnTouchListener((v, event) -> true);
      viewPager.setClickable(false);
      viewPager.setAdapter(adapter);
      // Screens and the listener are given to the adapter after it is attached, so
      // notifyDataSetChanged is what makes the pager show the pages.
      adapter.setScreens(screens);
      adapter.setOnStepItemClickListener(this);
      adapter.notifyDataSetChanged();
    });

  }

  @Override
  public void onNextClick(final int position, CircularProgressButton circularProgressButton,
      ProgressBar greenCircularProgressBar) {
    // If no interstitial is loaded, the step continues without one.
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.show();
    }
    circularProgressButton.startAnimation();
    // The button stays unclickable until the delayed task, which stops repeat taps from queuing
    // more advances during the 5000 ms wait.
    circularProgressButton.setClickable(false);

    // Five seconds after the click, the button is restored and the adapter is told which position
    // finished. A callback still pending when the activity is destroyed is removed by onDestroy.
    handler.postDelayed(() -> {
      if (adapter != null) {
        circularProgressButton.revertAnimation();
        circularProgressButton.setClickable(true);
        adapter.setNextItem(position);
      }
    }, 5000L);


  }

  @Override
  public void onScrollToNext(int position) {
    // The pager advances by one page. For example, position 2 moves to page 3. This is the only
    // way pages change, since touches are consumed.
    viewPager.setCurrentItem(position + 1);
  }

  @Override
  public void onOpenAppropriateActivity() {
    // A value of 1 opens ContentItemsActivity, 2 opens VerificationActivity and 3 opens
    // LandScapeActivity. Any other value does nothing. In every case this activity stays on the
    // back stack.
    if (App.getAppConfig().getActiveApp() == 1) {
      startActivity(new Intent(this, ContentItemsActivity.class));
    } else if (App.getAppConfig().getActiveApp() == 2) {
      startActivity(new Intent(this, VerificationActivity.class));
    } else if (App.getAppConfig().getActiveApp() == 3) {
      startActivity(new Intent(this, LandScapeActivity.class));
    }

  }


  @Override
  protected void onDestroy() {
    // This removes the 5-second advance and any setup still queued, so they cannot touch views
    // after destruction.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
