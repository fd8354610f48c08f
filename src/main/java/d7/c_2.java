package d7;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the common parameters of a_2 to each request.
 */
public final class c_2 implements Interceptor {

    /** Where a common parameter goes: a = the URL query. */
    public enum a_2 {
        a
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl.Builder url = chain.request().url().newBuilder();
        synchronized (d7.a_2.params) {
            for (Map.Entry<String, String> param : d7.a_2.params.entrySet()) {
                url.setEncodedQueryParameter(param.getKey(), param.getValue());
            }
        }
        return chain.proceed(chain.request().newBuilder().url(url.build()).build());
    }
}
