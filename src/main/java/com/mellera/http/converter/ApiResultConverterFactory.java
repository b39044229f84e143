/*
 * A Retrofit converter factory that claims only parameterized ApiResponse<...> response types and
 * hands them to ApiResultConverter. For any other type it returns null, so later factories in
 * Retrofit's list can try. For request bodies it writes any non-File type as JSON through Gson and
 * declines File. createDefault uses a plain Gson instance.
 */
package com.mellera.http.converter;

import android.os.Build.VERSION_CODES;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.mellera.http.ApiResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

@SuppressWarnings("unused")
public class ApiResultConverterFactory extends Converter.Factory {

    public static ApiResultConverterFactory createDefault() {
        return create(new Gson());
    }

    public static ApiResultConverterFactory create(Gson gson) {
        return new ApiResultConverterFactory(gson);
    }

    private final Gson gson;

    private ApiResultConverterFactory(Gson gson) {
        // The null check makes a missing Gson fail at construction rather than at the first
        // conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A raw ApiResponse without type arguments is not a ParameterizedType, so it is not
        // handled here.
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ApiResponse.class) {
            return new ApiResultConverter(gson, type);
        }
        return null;
    }

    @RequiresApi(api = VERSION_CODES.KITKAT)
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == File.class) {
            return null;
        } else {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }
    }
}
