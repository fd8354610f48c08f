package u6;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

/**
 * Converter that writes an object as a UTF-8 JSON request body using the Gson adapter it was
 * given.
 */
public final class b_2<T> implements Converter {
    public static final MediaType c = MediaType.get("application/json; charset=UTF-8");
    public static final Charset d = Charset.forName("UTF-8");
    public final Gson a;
    public final TypeAdapter<T> b;

    public b_2(Gson a, TypeAdapter<T> adapter) {
        this.a = a;
        b = adapter;
    }

    @Override
    public final Object convert(Object o) throws IOException {
        Buffer buffer = new Buffer();
        OutputStream out = buffer.outputStream();
        Charset charset = b_2.d;
        OutputStreamWriter writer = new OutputStreamWriter(out, charset);
        JsonWriter jsonWriter = new JsonWriter(writer);
        // Turns off the writer's k flag before anything is written.
        jsonWriter.setSerializeNulls(false);
        b.write(jsonWriter, (T) o);
        // Closing flushes the writer into the buffer; reading the bytes before this could miss
        // output.
        jsonWriter.close();
        Object h = ByteString.EMPTY;
        byte[] bytes;
        try {
            // q() can throw EOFException without declaring it
            if (false) {
                throw (EOFException) null;
            }
            // Reads every byte written so far; the buffer is filled in memory, so reaching the end
            // early would be a program error and is rethrown as AssertionError.
            bytes = buffer.readByteArray(buffer.size());
        } catch (EOFException e) {
            throw new AssertionError(e);
        }
        ByteString byteString = ByteString.of(bytes);
        MediaType mediaType = b_2.c;
        return RequestBody.create(mediaType, byteString);
    }
}
