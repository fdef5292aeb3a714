/*
 * In onCreate, subscribes to the config request on the IO scheduler and handles the result on the
 * main thread. Success stores the config in App, starts LoginActivity and finishes this activity;
 * failure shows a long toast. The subscription is held in a CompositeDisposable that onDestroy
 * disposes.
 */
package touch.touchgrind.scooter.splash;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.data.DataManager;
import touch.touchgrind.scooter.login.LoginActivity;
import touch.touchgrind.scooter.utils.SchedulerProvider;

/**
 * Launcher: loads the app config into App, then opens the login screen. On an error it says so
 * and stays.
 */
public class SplashActivity extends AppCompatActivity {

  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  private final SchedulerProvider schedulerProvider = new SchedulerProvider();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    compositeDisposable.add(new DataManager().getApplicationConfiguration()
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(appConfig -> {
          // The config is stored before LoginActivity starts, so it is already in App when that
          // screen is built.
          App.setAppConfig(appConfig);
          startActivity(LoginActivity.newIntent(this));
          finish();
        }, throwable -> Toast.makeText(this, "The app config could not be loaded",
            Toast.LENGTH_LONG).show()));
  }

  @Override
  protected void onDestroy() {
    // Disposing before super.onDestroy keeps a late response from starting LoginActivity or
    // showing a toast for an activity that is gone.
    compositeDisposable.dispose();
    super.onDestroy();
  }
}
