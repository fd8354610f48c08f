package c7;

import com.selsanix.launcher.App;
import com.selsanix.launcher.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The network client: builds Retrofit services against the base URL setting, with the app's
 * client config and the common parameters of d7 on every request.
 */
public final class ApiClient {

    /**
     * The app's client config: configure() sets up the builders, addCommonParams() registers the
     * common parameters.
     */
    public interface Config {
        void configure(OkHttpClient.Builder okBuilder, Retrofit.Builder retrofitBuilder);

        void addCommonParams();
    }

    public static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the service; the config runs after the base URL is set, so it may replace it.
     */
    public static <T> T create(Class<T> service) {
        // Every call builds a new OkHttp client, so services do not share one.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(App.Companion.getInstance().getString(R.string.api_base_url));
        Config config = AppInitializer.apiClientConfig;
        // Without a config the service still gets the base URL and the common-params interceptor.
        if (config != null) {
            config.configure(okBuilder, retrofitBuilder);
            config.addCommonParams();
        }
        // This is added after configure, so it runs after any interceptors the config added.
        okBuilder.addInterceptor(new d7.CommonParamsInterceptor());
        return retrofitBuilder.client(okBuilder.build()).build().create(service);
    }
}
