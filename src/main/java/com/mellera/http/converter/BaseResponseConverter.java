/*
 * A base class for response converters that keeps the declared target type and its raw class. It
 * also offers helpers that map loose JSON values onto simple Java types and detect empty JSON
 * objects.
 */
package com.mellera.http.converter;

import androidx.annotation.Nullable;

import com.mellera.http.Utils;

import okhttp3.ResponseBody;

import java.lang.reflect.Type;

import retrofit2.Converter;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseResponseConverter<T> implements Converter<ResponseBody, T> {

    protected final Type type;
    protected final Class<?> rawType;

    protected BaseResponseConverter(Type type, Class<?> rawType) {
        this.type = type;
        this.rawType = rawType;
    }

    @Nullable
    protected static <V> V coerceToType(@Nullable Object value, Class<?> baseType) {
        Utils.requireNonNull(baseType, "baseType==null");

        if (value == null) return null;

        V v = null;

        if (String.class == baseType) {
            v = (V) String.valueOf(value);
        } else if (Boolean.class == baseType) {
            if (value instanceof Boolean) {
                v = (V) value;
            }
        } else if (value instanceof Number) {
            final Number n = (Number) value;
            if (Integer.class == baseType) {
                v = (V) Integer.valueOf(n.intValue());
            } else if (Long.class == baseType) {
                v = (V) Long.valueOf(n.longValue());
            } else if (Short.class == baseType) {
                v = (V) Short.valueOf(n.shortValue());
            } else if (Double.class == baseType) {
                v = (V) Double.valueOf(n.doubleValue());
            } else if (Float.class == baseType) {
                v = (V) Float.valueOf(n.floatValue());
            } else if (Byte.class == baseType) {
                v = (V) Byte.valueOf(n.byteValue());
            }
        }

        return v;
    }

    // Only a JSONObject with no keys counts as empty; an empty JSONArray or empty string does not.
    protected static boolean isEmptyJson(@Nullable Object value) {
        boolean b = false;
        if (value instanceof JSONObject)
            b = ((JSONObject) value).length() == 0;
        return b;
    }
}
