/*
 * One screen of the config, picked out elsewhere by its name. background_type says how to read
 * background, and each list stays null when its key is missing.
 */
package touch.touchgrind.scooter.data.api.model;

import java.util.List;

public class Screen {

  private String name;
  private String backgroundType;
  private String background;
  private List<ViewItem> viewItems;
  private List<Advertisement> advertisements;

  public String getName() {
    return name;
  }

  public String getBackgroundType() {
    return backgroundType;
  }

  public String getBackground() {
    return background;
  }

  public List<ViewItem> getViewItems() {
    return viewItems;
  }

  public List<Advertisement> getAdvertisements() {
    return advertisements;
  }
}
