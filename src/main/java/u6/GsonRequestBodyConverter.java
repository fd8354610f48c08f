/*
 * Serializes a request value to JSON in memory and wraps the bytes as an application/json request
 * body. The Gson type adapter writes through a JsonWriter over a UTF-8 writer into an okio Buffer,
 * and the whole buffer is then read out as bytes.
 */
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

public final class GsonRequestBodyConverter<T> implements Converter {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object o) throws IOException {
        Buffer buffer = new Buffer();
        OutputStream out = buffer.outputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, UTF_8);
        JsonWriter jsonWriter = new JsonWriter(writer);
        // Turns off serializeNulls before anything is written.
        jsonWriter.setSerializeNulls(false);
        // With nulls off, a null field is left out, so an object whose only field is name=null
        // writes {}.
        adapter.write(jsonWriter, (T) o);
        // Closing flushes the UTF-8 writer into the buffer; reading before this could miss bytes.
        jsonWriter.close();
        byte[] bytes;
        try {
            bytes = buffer.readByteArray(buffer.size());
        } catch (EOFException e) {
            // Exactly size() bytes are requested, so running out of data is not expected here.
            throw new AssertionError(e);
        }
        ByteString byteString = ByteString.of(bytes);
        return RequestBody.create(MEDIA_TYPE, byteString);
    }
}
