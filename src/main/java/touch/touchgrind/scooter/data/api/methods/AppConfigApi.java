/*
 * Declares the two GET endpoints, the current config and a config by version placed in the path
 * (version "1" requests config/1).
 */
package touch.touchgrind.scooter.data.api.methods;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

import touch.touchgrind.scooter.data.api.model.AppConfig;

public interface AppConfigApi {

  @GET("config")
  Observable<AppConfig> getApplicationConfiguration();

  @GET("config/{version}")
  Observable<AppConfig> getApplicationConfiguration(@Path("version") String version);
}
