package touch.touchgrind.scooter;

import android.app.Application;

import touch.touchgrind.scooter.data.api.model.AppConfig;

/**
 * Holds the app config that the launcher loads; every screen reads it from here.
 */
public class App extends Application {

  private static AppConfig appConfig;

  public static AppConfig getAppConfig() {
    return appConfig;
  }

  public static void setAppConfig(AppConfig appConfig) {
    App.appConfig = appConfig;
  }
}
