package u6;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Converter factory backed by Gson; each call looks up the TypeAdapter for the requested type.
 */
public final class a_2 extends Converter.Factory {
    public final Gson a;

    public a_2(Gson gson) {
        a = gson;
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeToken token = TypeToken.get(type);
        Gson gson = a;
        TypeAdapter adapter = gson.getAdapter(token);
        return new b_2<>(gson, adapter);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeToken token = TypeToken.get(type);
        Gson gson = a;
        TypeAdapter adapter = gson.getAdapter(token);
        return GsonConverterFactory.create(gson).responseBodyConverter(type, annotations, retrofit);
    }
}
