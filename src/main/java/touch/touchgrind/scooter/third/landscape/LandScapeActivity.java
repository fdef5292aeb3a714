/*
 * Shows a full-screen landscape splash whose background comes from the "screen_landscape" entry of
 * the app config, and fills a progress bar over twenty one-second ticks before showing
 * LandScapeDialog. Tapping the dialog's button dismisses it and, 100 ms later, starts
 * VerificationActivity and finishes this activity. The timer subscription and the main-looper
 * handler are both cleared in onDestroy, so no tick or delayed start outlives the activity.
 */
package touch.touchgrind.scooter.third.landscape;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.data.api.model.Screen;
import touch.touchgrind.scooter.third.verification.VerificationActivity;
import touch.touchgrind.scooter.utils.SchedulerProvider;

public class LandScapeActivity extends AppCompatActivity {

    private Screen screenLandscape;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final SchedulerProvider schedulerProvider = new SchedulerProvider();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_land_scape);
        // Posting defers view setup until after onCreate has returned, running it on the main
        // looper.
        handler.post(() ->    setUpView());
    }

    private void setUpView() {
        ImageView landScapeImage = findViewById(R.id.land_scape_main_image);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        for (Screen screen : App.getAppConfig().getScreens()) {
            if (screen.getName().equals("screen_landscape")) {
                screenLandscape = screen;
                break;
            }
        }
        // If no screen with that name exists, the image keeps what the layout defines, but the
        // timer below still runs.
        if (screenLandscape != null &&
                screenLandscape.getBackgroundType().equals("image") &&
                screenLandscape.getBackground() != null) {
            Picasso.get().load(screenLandscape.getBackground()).into(landScapeImage);
        }

        // interval emits 0, 1, 2, ... one per second, with the first after one second, so tick 20
        // arrives about 21 seconds after subscribing.
        compositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS)
                .repeat()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(intervalNumber -> {
                    if (intervalNumber == 20) {
                        progressBar.setProgress(100);
                        openNext();
                    } else {
                        // Each tick adds 5 percent: tick 7 gives 100*7/20 = 35. The multiply is
                        // done on the long value before the cast.
                        progressBar.setProgress((int) ((100 * intervalNumber) / 20));
                    }
                }));

    }

    private void openNext() {
        // Disposing stops further ticks, so openNext runs once; a disposed CompositeDisposable
        // also disposes anything added to it later.
        compositeDisposable.dispose();
        LandScapeDialog landScapeDialog = LandScapeDialog.getInstance();
        landScapeDialog.setOnLandScapeDialog(() -> {
            landScapeDialog.dismiss();
            // The 100 ms delay lets the dismissal finish before the next activity starts.
            handler.postDelayed(()->{
                startActivity(new Intent(LandScapeActivity.this, VerificationActivity.class));
                finish();
            }, 100);
        });
        // The timer also runs in the background, so the dialog may come after the state is saved;
        // it then shows when the screen is back.
        getSupportFragmentManager().beginTransaction().add(landScapeDialog, "LandScapeDialog")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
