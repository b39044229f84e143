/*
 * Small string helpers: a UTF-8 round trip, numeric comparison of dot-separated version strings,
 * and compact random UUIDs.
 */
package com.mellera.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * String utils
 */
public class StringUtils {

    /**
     * 字符串转换为utf8字符串
     *
     * @param str 原字符串
     * @return 如果转换异常则返回null
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            // Encodes and decodes with the same charset; result stays null only if the charset is
            // reported unsupported.
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 比较两个版本号
     *
     * @param left  左边的版本
     * @param right 右边的版本
     * @return 相等返回0，左边大于右边返回1，左边小于右边返回-1
     * @throws NumberFormatException 如果版本号不是XXX.XXX.XXX或者数字太大
     */
    public static int compareVersions(@NonNull String left, @NonNull String right) throws NumberFormatException {
        if (TextUtils.isEmpty(left)) {
            return -1;
        } else if (TextUtils.isEmpty(right)) {
            return 1;
        }
        // 相等
        if (left.equals(right)) {
            return 0;
        }
        // 左右均不为空

        String[] leftArray = left.split("\\.");
        String[] rightArray = right.split("\\.");
        // 取得最小长度
        final int len = Math.min(leftArray.length, rightArray.length);
        int result = 0;
        // 先比较公共的前缀
        int i = 0, j = 0;
        for (; i < len; i++) {
            // 每个部分越大，版本越高
            result = Integer.parseInt(leftArray[i]) - Integer.parseInt(rightArray[i]);
            if (result != 0) {
                // 已经找到答案
                break;
            }
        }
        // 说明前缀上看不出来
        if (result == 0) {
            // 则长度大的说明更大，例如：1.0.0.1 大于 1.0.0
            for (j = i; j < leftArray.length; j++) {
                if (Integer.parseInt(leftArray[j]) > 0) {
                    return 1;
                }
            }
            // 检查右边
            for (j = i; j < rightArray.length; j++) {
                if (Integer.parseInt(rightArray[j]) > 0) {
                    return -1;
                }
            }
            // 例如：1.0.0和1.0.0.0是相等的
            return 0;
        }
        return result > 0 ? 1 : -1;
    }

    /**
     * 生成一个随机的UUID字符串
     *
     * @return 长度为32的UUID字符串
     */
    public static String randomUuid() {
        // UUID.toString gives 36 characters with four hyphens; removing them leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
