package com.mellera.utils;

import java.util.Calendar;

/**
 * {@link TimeUtils} under the names part of the code uses.
 */
public class HikTimeUtils extends TimeUtils {
    /** ISO 8601 with the offset, e.g. 2024-01-02T03:04:05.006+08:00. */
    public static String calendar2ISOStr(Calendar calendar) {
        return formatWithOffset(calendar);
    }

    public static Calendar strISO2Calendar(String iso) {
        return parseIso8601(iso);
    }

    public static Calendar getTodayStartCalendar() {
        return todayStart();
    }

    /** The day of the given time at 23:59:59.999. */
    public static long getDayEndTime(long time) {
        return endOfDay(time);
    }
}
