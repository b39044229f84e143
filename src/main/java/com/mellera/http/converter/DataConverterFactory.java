/*
 * A Retrofit converter factory that claims every response type except File and wraps it in
 * DataResponseConverter, so factories added after it are reached only for File responses. For
 * request bodies it writes any non-File value as JSON through Gson.
 */
package com.mellera.http.converter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

@SuppressWarnings("unused")
public class DataConverterFactory extends Converter.Factory {

    public static DataConverterFactory create(Gson gson) {
        return new DataConverterFactory(gson);
    }

    private final Gson gson;

    private DataConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit ask the next factory, since File is not decoded from a
        // JSON envelope here.
        if (type == File.class) {
            return null;
        } else {
            return new DataResponseConverter<>(gson, type);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == File.class) {
            return null;
        } else {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }
    }
}
