/*
 * Forwards each AppConfigApi call unchanged to one ApiHelper created in the constructor. Callers
 * get exactly the Observable that ApiHelper returns, whether or not they pass a version.
 */
package touch.touchgrind.scooter.data;

import io.reactivex.Observable;

import touch.touchgrind.scooter.data.api.ApiHelper;
import touch.touchgrind.scooter.data.api.methods.AppConfigApi;
import touch.touchgrind.scooter.data.api.model.AppConfig;

public class DataManager implements AppConfigApi {

  private final ApiHelper apiHelper;

  public DataManager() {
    apiHelper = new ApiHelper();
  }

  @Override
  public Observable<AppConfig> getApplicationConfiguration() {
    return apiHelper.getApplicationConfiguration();
  }

  @Override
  public Observable<AppConfig> getApplicationConfiguration(String version) {
    return apiHelper.getApplicationConfiguration(version);
  }

}
