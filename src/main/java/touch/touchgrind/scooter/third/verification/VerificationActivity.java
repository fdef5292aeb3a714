/*
 * Builds a verification screen from the "screen_verification" entry of the app config: a
 * background image, AdMob banners, and two buttons whose links come from named view items. One
 * button opens a link to get a code. The other opens its link only when the typed text matches a
 * fixed code, and otherwise shows a toast. Everything is wired in setUpView, which is posted after
 * onCreate, so if the config has no such screen the buttons get no listeners.
 */
package touch.touchgrind.scooter.third.verification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import touch.touchgrind.scooter.utils.CommonUtils;

public class VerificationActivity extends AppCompatActivity {

    /**
     * Stays null unless setUpView finds a screen with that name.
     */
    private Screen verificationScreen;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set from the config item "button_get_verification_code"; it may remain null, which the click
     * handler checks.
     */
    private ViewItem buttonGetVerificationItemView;

    /**
     * Set from "button_install"; the install click handler reads it without a null check, so the
     * config must contain that item.
     */
    private ViewItem installButtonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As with requestWindowFeature, this must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_verification);
        handler.post(()->setUpView());
    }

    private void setUpView() {
        for (Screen screen : App.getAppConfig().getScreens()) {
            if (screen.getName().equals("screen_verification")) {
                verificationScreen = screen;
                break;
            }
        }
        if (verificationScreen != null) {
            if (verificationScreen.getBackgroundType().equals("image") &&
                    verificationScreen.getBackground() != null) {
                ImageView image = findViewById(R.id.verification_background);
                Picasso.get().load(verificationScreen.getBackground()).into(image);
            }

            // There is no break here, so if a name repeats, the last matching item wins for each
            // field.
            for (ViewItem viewItem : verificationScreen.getViewItems()) {
                if (viewItem.getName().equals("button_get_verification_code")) {
                    buttonGetVerificationItemView = viewItem;
                } else if (viewItem.getName().equals("button_install")) {
                    installButtonView = viewItem;
                }
            }

            Button getVerificationCodeButton = findViewById(R.id.get_verification_code_button);
            getVerificationCodeButton.setOnClickListener(v -> {
                if (buttonGetVerificationItemView != null) {
                    // The first ViewItemData with key "link" and a non-null value is opened; any
                    // later ones are ignored.
                    for (ViewItemData data : buttonGetVerificationItemView.getViewItemData()) {
                        if (data.getKey().equals("link") && data.getValue() != null) {
                            CommonUtils.openLink(VerificationActivity.this, data.getValue());
                            break;
                        }
                    }
                }
            });

            // Each advertisement matching all three fields adds its own banner, so two matching
            // entries put two AdViews into the container.
            for (Advertisement advertisement : verificationScreen.getAdvertisements()) {
                if (advertisement.getName().equals("verification_banner") &&
                        advertisement.getType().equals("banner") &&
                        advertisement.getProvider().equals("admob")) {
                    AdView mAdView = new AdView(this);
                    LinearLayout adContainer = findViewById(R.id.banner_container);
                    // The size and unit id are set before the view is attached and before loadAd,
                    // which requires both to be set.
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(advertisement.getAdId());
                    adContainer.addView(mAdView);
                    mAdView.loadAd(new AdRequest.Builder().build());
                }
            }

            Button verificationInstallButton = findViewById(R.id.verification_install_button);
            EditText verificationCodeEditText = findViewById(R.id.editText);
            verificationInstallButton.setOnClickListener(v -> {
                // Only an exact, case-sensitive match with the fixed code passes; empty input
                // fails both checks.
                if (!verificationCodeEditText.getText().toString().isEmpty() &&
                        verificationCodeEditText.getText().toString().equals("SJHA2SVAGY")) {
                    for (ViewItemData data : installButtonView.getViewItemData()) {
                        if (data.getKey().equals("link") && data.getValue() != null) {
                            CommonUtils.openLink(VerificationActivity.this, data.getValue());
                            break;
                        }
                    }
                } else {
                    // Any mismatch, including empty input, ends here and opens nothing.
                    Toast.makeText(VerificationActivity.this, "Please get a verification code first", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
