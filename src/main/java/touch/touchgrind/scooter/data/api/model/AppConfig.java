/*
 * Root of the parsed config: the ordered screens, plus activeApp, which reads 0 when the key is
 * missing.
 */
package touch.touchgrind.scooter.data.api.model;

import java.util.List;

public class AppConfig {

  private List<Screen> screens;
  private int activeApp;

  public List<Screen> getScreens() {
    return screens;
  }

  public int getActiveApp() {
    return activeApp;
  }
}
