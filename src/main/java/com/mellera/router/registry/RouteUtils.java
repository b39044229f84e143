package com.mellera.router.registry;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Utils
 */
public class RouteUtils {

    /**
     * 规范化路径
     *
     * @param path 字符串路径
     * @return 如果原来不是以"/"开头，添加之
     */
    public static String normalizePath(String path) {
        // null passes through unchanged; "a/b" becomes "/a/b".
        if (path != null && !path.startsWith("/")) {
            // 如果没有以斜杠开头，补一个
            path = "/" + path;
        }
        return path;
    }

    /**
     * 是否为空的元素
     *
     * @param elements 元素
     * @param <T>      元素
     * @return true is null or array is empty
     */
    public static <T> boolean isEmptyArray(T[] elements) {
        return elements == null || elements.length == 0;
    }

    /**
     * 获得URI中的来源（scheme和host）
     *
     * @param uri URI
     * @return 字符串！
     */
    public static String getOrigin(Uri uri) {
        // Returns null for a null uri, although buildOrigin never returns null.
        return uri == null ? null : buildOrigin(uri.getScheme(), uri.getHost());
    }

    /**
     * 构造来源
     *
     * @param scheme scheme
     * @param host   host
     * @return string
     */
    @NonNull
    public static String buildOrigin(String scheme, String host) {
        return nullToEmpty(toLowerKey(scheme)) + "://" + nullToEmpty(toLowerKey(host));
    }

    /**
     * ANDROID 框架中大小写是有区别的
     *
     * @param key 字符串
     * @return 小写的字符串
     */
    public static String toLowerKey(String key) {
        // null and empty strings are returned as given.
        return TextUtils.isEmpty(key) ? key : key.toLowerCase();
    }


    /**
     * null to empty
     *
     * @param origin string
     * @return string
     */
    public static String nullToEmpty(String origin) {
        return origin == null ? "" : origin;
    }

}
