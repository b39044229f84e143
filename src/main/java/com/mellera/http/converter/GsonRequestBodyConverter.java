/*
 * Serializes a request value to JSON with the supplied Gson TypeAdapter into an in-memory okio
 * Buffer, then wraps the bytes as a UTF-8 JSON RequestBody.
 */
package com.mellera.http.converter;

import android.os.Build.VERSION_CODES;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import retrofit2.Converter;

@RequiresApi(api = VERSION_CODES.KITKAT)
final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Every body built here declares this media type, whatever value is written.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Closing jsonWriter also closes and flushes the OutputStreamWriter. Without that close, readByteString()
     * can miss bytes still held in the writer.
     */
    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // gson.newJsonWriter applies the Gson instance's writer settings, such as pretty printing
        // and null serialization.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        jsonWriter.close();
        // readByteString drains the buffer; a fresh buffer is created on each call, so each body
        // gets its own bytes.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
