package d7;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the common parameters of CommonParams to each request.
 */
public final class CommonParamsInterceptor implements Interceptor {

    /** Where a common parameter goes: a = the URL query. */
    public enum Placement {
        a
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl.Builder url = chain.request().url().newBuilder();
        // Held for the whole loop so an add cannot change the map while it is iterated.
        synchronized (CommonParams.params) {
            for (Map.Entry<String, String> param : CommonParams.params.entrySet()) {
                // This replaces any value the request already has for the name, so the common
                // value wins. The value is used as given and is not encoded again.
                url.setEncodedQueryParameter(param.getKey(), param.getValue());
            }
        }
        return chain.proceed(chain.request().newBuilder().url(url.build()).build());
    }
}
