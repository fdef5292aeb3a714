/*
 * One ad slot of a screen as Gson fills it: adId comes from the key ad_id, and enabled is false
 * when the key is missing.
 */
package touch.touchgrind.scooter.data.api.model;

public class Advertisement {

  private String name;
  private String type;
  private String provider;
  private String adId;
  private boolean enabled;

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getProvider() {
    return provider;
  }

  public String getAdId() {
    return adId;
  }

  public boolean getEnabled() {
    return enabled;
  }
}
