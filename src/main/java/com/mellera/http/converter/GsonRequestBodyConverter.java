package com.mellera.http.converter;

import android.os.Build.VERSION_CODES;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import h.b0;
import h.h0;

import i.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import k.h_2;

/**
 * StandardCharsets needs API 19.
 */
@RequiresApi(api = VERSION_CODES.KITKAT)
final class GsonRequestBodyConverter<T> implements h_2<T, h0> {
    private static final b0 MEDIA_TYPE = b0.d("application/json; charset=UTF-8");
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Closing jsonWriter also closes and flushes the OutputStreamWriter. Without that close, r()
     * can miss bytes still held in the writer.
     */
    @Override
    public h0 a(T value) throws IOException {
        e_2 buffer = new e_2();
        Writer writer = new OutputStreamWriter(buffer.q(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        jsonWriter.close();
        return h0.e(MEDIA_TYPE, buffer.r());
    }
}
