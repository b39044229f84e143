/*
 * Calendar and millisecond helpers using the device's default time zone and locale. They cover day
 * boundaries, ISO 8601 style formatting with a colon in the offset, tolerant parsing and daylight
 * saving checks. Formatting and parsing build a new SimpleDateFormat on every call.
 */
package com.mellera.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time Utils
 */
public class TimeUtils {

    /**
     * Formats a {@link Calendar} object in ISO 8601 format with time zone.
     *
     * @param calendar the Calendar to parse
     * @return the ISO format of the specified Calendar
     */
    public static String formatWithOffset(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                Locale.getDefault());
        String date = dateFormat.format(calendar.getTime());
        StringBuilder timeBuilder = new StringBuilder(date);
        // The pattern yields 23 characters through the milliseconds, then a five-character offset
        // such as +0800. Index 26 falls after the sign and hour digits, turning the offset into
        // +08:00; the index assumes a four-digit year.
        timeBuilder.insert(26, ":");
        return timeBuilder.toString();
    }

    /**
     * 获得一天最大的时间点
     *
     * @param base 毫秒数
     * @return 毫秒数
     */
    public static long endOfDay(long base) {
        // Zero or negative inputs are returned unchanged rather than converted.
        if (0 >= base) {
            return base;
        }
        // 转换为日历
        Calendar baseCal = Calendar.getInstance();
        baseCal.setTimeInMillis(base);
        // 最后一毫秒
        Calendar result = Calendar.getInstance();
        result.set(Calendar.YEAR, baseCal.get(Calendar.YEAR));
        result.set(Calendar.MONTH, baseCal.get(Calendar.MONTH));
        result.set(Calendar.DAY_OF_MONTH, baseCal.get(Calendar.DAY_OF_MONTH));
        // 23:59:59 999
        result.set(Calendar.HOUR_OF_DAY, 23);
        result.set(Calendar.MINUTE, 59);
        result.set(Calendar.SECOND, 59);
        result.set(Calendar.MILLISECOND, 999);
        return result.getTimeInMillis();
    }

    /**
     * 获得一天开始的时间点
     *
     * @param base 毫秒数
     * @return 毫秒数
     */
    public static long startOfDay(long base) {
        if (0 >= base) {
            return base;
        }
        // 转换为日历
        Calendar baseCal = Calendar.getInstance();
        baseCal.setTimeInMillis(base);
        // 第一毫秒
        Calendar result = Calendar.getInstance();
        // Uses the same field-copy approach as endOfDay, but every time field is zeroed to reach
        // local midnight.
        result.set(Calendar.YEAR, baseCal.get(Calendar.YEAR));
        result.set(Calendar.MONTH, baseCal.get(Calendar.MONTH));
        result.set(Calendar.DAY_OF_MONTH, baseCal.get(Calendar.DAY_OF_MONTH));
        // 00:00:00 000
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result.getTimeInMillis();
    }

    /**
     * 获得当天的开始时间
     *
     * @return 时间
     */
    public static Calendar todayStart() {
        final Calendar now = Calendar.getInstance();
        // The six-argument set leaves milliseconds untouched, so the next line clears them
        // separately.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now;
    }

    /**
     * 是否处于夏令时
     *
     * @param timeZone 时区
     * @param time     毫秒数
     * @return 是否处于夏令时
     * @see TimeZone
     */
    public static boolean isInDaylightTime(TimeZone timeZone, long time) {
        // Zones that never use daylight time short-circuit to false.
        return timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date(time));
    }

    /**
     * 检查给定的时间是否将跨越到DST结束之后
     *
     * @param timeZone TimeZone
     * @param time     毫秒数
     * @return true在给定时间有相同本地时间的夏令时结束
     */
    public static boolean isDstEnding(TimeZone timeZone, long time) {
        if (timeZone.useDaylightTime() == false) {
            return false;
        }
        // 给定的时间
        final Calendar in = Calendar.getInstance(timeZone);
        in.setTimeInMillis(time);
        // 夏令时之后的时间
        final Calendar out = Calendar.getInstance(timeZone);
        // Adds the zone's DST offset, for example 3,600,000 ms. A time 30 minutes before DST ends
        // is in daylight time and the time one hour later is not, so the result is true.
        out.setTimeInMillis(time + timeZone.getDSTSavings());
        return timeZone.inDaylightTime(in.getTime()) && !timeZone.inDaylightTime(out.getTime());
    }

    /**
     * 获得当前时间的ISO8601格式
     *
     * @return 格式为："yyyy-MM-dd'T'HH:mm:ss.SSSZ"
     */
    public static String nowIso8601() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                Locale.getDefault());
        String date = dateFormat.format(Calendar.getInstance().getTime());
        StringBuilder timeBuilder;
        // Inserts a colon before the last two characters, between the offset hours and minutes;
        // the length check only guards very short output.
        if (date.length() - 2 > 0) {
            timeBuilder = new StringBuilder(date);
            timeBuilder.insert(date.length() - 2, ":");
            date = timeBuilder.toString();
        }
        return date;
    }

    /**
     * 解析字符串时间到Calendar
     *
     * @param iso ISO格式的时间字符串
     * @return Calendar
     */
    public static Calendar parseIso8601(String iso) {
        Calendar date;
        date = Calendar.getInstance();
        // Defaults to the current time, which is also returned for empty input or when both
        // patterns fail.
        date.setTimeInMillis(System.currentTimeMillis());
        if (TextUtils.isEmpty(iso)) {
            return date;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                Locale.getDefault());
        Date parseDate;
        try {
            parseDate = dateFormat.parse(iso);
            date.setTime(parseDate);
        } catch (ParseException e) {
            // The second attempt accepts strings without fractional seconds.
            dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssZ",
                    Locale.getDefault());
            try {
                parseDate = dateFormat.parse(iso);
                date.setTime(parseDate);
            } catch (ParseException e2) {
                // pass down default date
            }
        }
        return date;
    }
}
