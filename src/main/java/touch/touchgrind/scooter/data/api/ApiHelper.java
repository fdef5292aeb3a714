/*
 * Builds one Retrofit client for AppConfigApi in the constructor and forwards both config calls to
 * it unchanged, so each ApiHelper owns its own Gson and Retrofit. Calls come back as RxJava 2
 * Observables, which send no request until they are subscribed.
 */
package touch.touchgrind.scooter.data.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import touch.touchgrind.scooter.data.api.methods.AppConfigApi;
import touch.touchgrind.scooter.data.api.model.AppConfig;
import touch.touchgrind.scooter.data.api.utils.ItemTypeAdapterFactory;

/**
 * Calls the config server; its JSON names are snake_case and every level may be wrapped in a
 * "data" or "error" envelope.
 */
public class ApiHelper implements AppConfigApi {

  /**
   * Retrofit resolves the relative paths config and config/{version} against this base, which has
   * to end in a slash.
   */
  public static final String BASE_URL = "http://localhost:8080/";

  private final AppConfigApi api;

  public ApiHelper() {
    // The naming policy maps the JSON key active_app to activeApp and view_item_data to
    // viewItemData.
    Gson gson = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
        .create();
    // The RxJava 2 call adapter is what lets the interface methods return Observable instead of
    // Call.
    api = new Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AppConfigApi.class);
  }

  @Override
  public Observable<AppConfig> getApplicationConfiguration() {
    return api.getApplicationConfiguration();
  }

  @Override
  public Observable<AppConfig> getApplicationConfiguration(String version) {
    return api.getApplicationConfiguration(version);
  }
}
