package com.mellera.utils;

import java.util.UUID;

public class HikUtils {
    /** A random UUID without dashes (32 hex digits). */
    public static String randomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
