package u6;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import h6.b0_2;
import h6.v_2;

import java.io.EOFException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import s6.d_2;
import s6.e_2;
import s6.h_2;

import t6.k_2;

/**
 * Converter that writes an object as a UTF-8 JSON request body using the Gson adapter it was
 * given.
 */
public final class b_2<T> implements k_2 {
    public static final v_2 c = v_2.a("application/json; charset=UTF-8");
    public static final Charset d = Charset.forName("UTF-8");
    public final Gson a;
    public final TypeAdapter<T> b;

    public b_2(Gson a, TypeAdapter<T> adapter) {
        this.a = a;
        b = adapter;
    }

    @Override
    public final Object b(Object o) {
        e_2 buffer = new e_2();
        d_2 out = new d_2(buffer);
        Charset charset = b_2.d;
        OutputStreamWriter writer = new OutputStreamWriter(out, charset);
        c4.b_2 jsonWriter = new c4.b_2(writer);
        // Turns off the writer's k flag before anything is written.
        jsonWriter.k = false;
        b.c(jsonWriter, (T) o);
        // Closing flushes the writer into the buffer; reading the bytes before this could miss
        // output.
        jsonWriter.close();
        Object h = h_2.h;
        byte[] bytes;
        try {
            // q() can throw EOFException without declaring it
            if (false) {
                throw (EOFException) null;
            }
            // Reads every byte written so far; the buffer is filled in memory, so reaching the end
            // early would be a program error and is rethrown as AssertionError.
            bytes = buffer.q(buffer.f_4);
        } catch (EOFException e) {
            throw new AssertionError(e);
        }
        h_2 byteString = new h_2(bytes);
        v_2 mediaType = b_2.c;
        return new b0_2(mediaType, byteString);
    }
}
