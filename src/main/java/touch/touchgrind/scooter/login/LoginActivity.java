/*
 * Builds the login screen from the "login_screen" entry of the app config: its background image,
 * links behind the terms and privacy texts, and an AdMob banner. The Google and Facebook buttons
 * only show a toast. The main button requires the checkbox, then starts StepsActivity and closes
 * this activity. All wiring happens in setUpView, which is posted to a main-looper handler after
 * setContentView. Its pending callback is removed in onDestroy.
 */
package touch.touchgrind.scooter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.data.api.model.Advertisement;
import touch.touchgrind.scooter.data.api.model.Screen;
import touch.touchgrind.scooter.data.api.model.ViewItem;
import touch.touchgrind.scooter.data.api.model.ViewItemData;
import touch.touchgrind.scooter.seconds.StepsActivity;
import touch.touchgrind.scooter.utils.CommonUtils;

public class LoginActivity extends AppCompatActivity {

  /**
   * This handler is bound to the main looper, so setUpView runs on the UI thread once onCreate has
   * returned.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * These fields are set in setUpView and stay null when the config has no matching entry.
   */
  private Screen loginScreen;
  private ViewItem termsTextViewData;
  private ViewItem privacyTextViewData;


  public static Intent newIntent(Context context) {
    return new Intent(context, LoginActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_login);
    // Posting puts setup on a later turn of the main loop. If the activity is destroyed first,
    // onDestroy drops the callback before it runs.
    handler.post(this::setUpView);

  }

  private void setUpView() {
    // The first screen named "login_screen" is used. If there is none, loginScreen stays null and
    // no listener, background or ad is set up.
    for (Screen screen : App.getAppConfig().getScreens()) {
      if (screen.getName().equals("login_screen")) {
        loginScreen = screen;
        break;
      }
    }

    if (loginScreen != null) {

      // The loop does not break, so if two items share a name, the later one is kept.
      for (ViewItem viewItem : loginScreen.getViewItems()) {
        if (viewItem.getName().equals("policy_text_view")) {
          privacyTextViewData = viewItem;
        } else if (viewItem.getName().equals("terms_text_view")) {
          termsTextViewData = viewItem;
        }

      }
      ImageView background = findViewById(R.id.login_background);
      // The remote background replaces the layout's image only when the type is "image" and a URL
      // is present.
      if (loginScreen.getBackgroundType().equals("image") && loginScreen.getBackground() != null) {
        Picasso.get().load(loginScreen.getBackground()).into(background);
      }

      LinearLayout googleButton = findViewById(R.id.google_button);
      LinearLayout facebookButton = findViewById(R.id.facebook_button);
      facebookButton.setOnClickListener(v -> {
        Toast toast = Toast.makeText(LoginActivity.this,
            "Login with Facebook not available at the moment, try to login as Guest",
            Toast.LENGTH_SHORT);
        toast.show();
      });

      googleButton.setOnClickListener(v -> {
        Toast toast = Toast.makeText(LoginActivity.this,
            "Login with Google not available at the moment, try to login as Guest",
            Toast.LENGTH_SHORT);
        toast.show();
      });

      Button button = findViewById(R.id.login_button_1);
      CheckBox checkBox = findViewById(R.id.checkbox_one);

      // The terms checkbox gates the only path forward. finish() removes this screen from the back
      // stack, so Back from StepsActivity does not return here.
      button.setOnClickListener(v -> {
        if (!checkBox.isChecked()) {
          Toast.makeText(LoginActivity.this, "Please accept the terms and privacy policy",
              Toast.LENGTH_SHORT).show();
          return;
        }
        startActivity(new Intent(LoginActivity.this, StepsActivity.class));
        finish();
      });

      TextView terms = findViewById(R.id.terms_text_view);
      terms.setOnClickListener(v -> {
        // A tap does nothing when the item is missing or has no data. Otherwise the first entry
        // with key "link" and a non-null value is opened, and any later entries are ignored.
        if (termsTextViewData == null || termsTextViewData.getViewItemData().isEmpty()) {
          return;
        }
        for (ViewItemData data : termsTextViewData.getViewItemData()) {
          if (data.getKey().equals("link")) {
            if (data.getValue() != null) {
              CommonUtils.openLink(this, data.getValue());
              return;
            }
          }
        }

      });

      TextView privacy = findViewById(R.id.privacy_text_view);
      privacy.setOnClickListener(v -> {
        // This follows the same rule as the terms text: the first non-null "link" value of the
        // policy item is opened.
        if (privacyTextViewData == null || privacyTextViewData.getViewItemData().isEmpty()) {
          return;
        }
        for (ViewItemData data : privacyTextViewData.getViewItemData()) {
          if (data.getKey().equals("link")) {
            if (data.getValue() != null) {
              CommonUtils.openLink(this, data.getValue());
              return;
            }
          }
        }

      });

      // A new AdView goes into banner_container for each advertisement whose name, type and
      // provider all match, so two matching entries give two banners.
      for (Advertisement advertisement : loginScreen.getAdvertisements()) {
        if (advertisement.getName().equals("login_banner")
            && advertisement.getType().equals("banner") && advertisement.getProvider()
            .equals("admob")) {
          LinearLayout linearLayout = findViewById(R.id.banner_container);
          AdView adView = new AdView(this);
          adView.setAdSize(AdSize.SMART_BANNER);
          adView.setAdUnitId(advertisement.getAdId());
          linearLayout.addView(adView);
          adView.loadAd(new AdRequest.Builder().build());
        }
      }

    }

  }

  @Override
  protected void onDestroy() {
    // A null token removes every pending callback and message, including a setUpView that has not
    // run yet.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
