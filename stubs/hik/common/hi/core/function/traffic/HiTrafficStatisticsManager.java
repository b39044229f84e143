// Stand-in for the maker's traffic statistics service: mobile and Wi-Fi bytes from the system's counters, today's and
// this month's counted from the first reading of the day or month.
package hik.common.hi.core.function.traffic;

import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.text.format.Formatter;

import com.blankj.utilcode.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HiTrafficStatisticsManager {
    private static final HiTrafficStatisticsManager INSTANCE = new HiTrafficStatisticsManager();

    public static HiTrafficStatisticsManager getInstance() {
        return INSTANCE;
    }

    public String getMobileTodayTraffic() {
        return sinceStart("mobile", "yyyyMMdd", mobileBytes());
    }

    public String getMobileMonthTraffic() {
        return sinceStart("mobile", "yyyyMM", mobileBytes());
    }

    public String getMobileTotalTraffic() {
        return format(mobileBytes());
    }

    public String getWifiTodayTraffic() {
        return sinceStart("wifi", "yyyyMMdd", wifiBytes());
    }

    public String getWifiMonthTraffic() {
        return sinceStart("wifi", "yyyyMM", wifiBytes());
    }

    public String getWifiTotalTraffic() {
        return format(wifiBytes());
    }

    private static long mobileBytes() {
        return Math.max(0, TrafficStats.getMobileRxBytes()) + Math.max(0, TrafficStats.getMobileTxBytes());
    }

    private static long wifiBytes() {
        long total = Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
        return Math.max(0, total - mobileBytes());
    }

    /** Bytes since the first reading in this period (day or month); the counters restart at boot. */
    private static String sinceStart(String network, String period, long now) {
        SharedPreferences sp = Utils.getApp().getSharedPreferences("hi_traffic_statistics", 0);
        String key = network + "_" + period;
        String stamp = new SimpleDateFormat(period, Locale.US).format(new Date());
        long start = sp.getLong(key, -1);
        if (!stamp.equals(sp.getString(key + "_stamp", null)) || start < 0 || start > now) {
            start = now;
            sp.edit().putString(key + "_stamp", stamp).putLong(key, start).apply();
        }
        return format(now - start);
    }

    private static String format(long bytes) {
        return Formatter.formatFileSize(Utils.getApp(), bytes);
    }
}
