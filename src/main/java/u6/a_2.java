package u6;

import androidx.appcompat.widget.m_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import h6.g0_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import t6.f0_2;
import t6.k_2;

/**
 * Converter factory backed by Gson; each call looks up the TypeAdapter for the requested type.
 */
public final class a_2 extends k_2.a_2 {
    public final Gson a;

    public a_2(Gson gson) {
        a = gson;
    }

    @Override
    public final k_2 a(Type type) {
        b4.a_2 token = new b4.a_2<>(type);
        Gson gson = a;
        TypeAdapter adapter = gson.b(token);
        return new b_2<>(gson, adapter);
    }

    @Override
    public final k_2<g0_2, ?> b(Type type, Annotation[] annotations, f0_2 retrofit) {
        b4.a_2 token = new b4.a_2<>(type);
        Gson gson = a;
        TypeAdapter adapter = gson.b(token);
        return new m_2(gson, adapter);
    }
}
