package com.mellera.http.converter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import h.h0;
import h.j0;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import k.h_2;
import k.u;

@SuppressWarnings("unused")
public class DataConverterFactory extends h_2.a {

    public static DataConverterFactory create(Gson gson) {
        return new DataConverterFactory(gson);
    }

    private final Gson gson;

    private DataConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * File gets null here. Every other response type is parsed by DataResponseConverter.
     */
    @Override
    public h_2<j0, ?> d(Type type, Annotation[] annotations, u retrofit) {
        if (type == File.class) {
            return null;
        } else {
            return new DataResponseConverter<>(gson, type);
        }
    }

    /**
     * NewApi is suppressed because GsonRequestBodyConverter needs KITKAT. Every type except File
     * is written with the Gson adapter for that exact type.
     */
    @SuppressLint("NewApi")
    @Override
    public h_2<?, h0> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, u retrofit) {
        if (type == File.class) {
            return null;
        } else {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }
    }
}
