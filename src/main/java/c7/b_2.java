package c7;

import com.selsanix.launcher.App;
import com.selsanix.launcher.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The network client: builds Retrofit services against the base URL setting, with the app's
 * client config and the common parameters of d7 on every request.
 */
public final class b_2 {

    /**
     * The app's client config: a() sets up the builders, b() registers the common parameters.
     */
    public interface a_2 {
        void a(OkHttpClient.Builder okBuilder, Retrofit.Builder retrofitBuilder);

        void b();
    }

    public static final b_2 INSTANCE = new b_2();

    public static b_2 b() {
        return INSTANCE;
    }

    /**
     * Builds the service; the config runs after the base URL is set, so it may replace it.
     */
    public static <T> T a(Class<T> service) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(App.Companion.getInstance().getString(R.string.api_base_url));
        a_2 config = AppInitializer.apiClientConfig;
        if (config != null) {
            config.a(okBuilder, retrofitBuilder);
            config.b();
        }
        okBuilder.addInterceptor(new d7.c_2());
        return retrofitBuilder.client(okBuilder.build()).build().create(service);
    }
}
