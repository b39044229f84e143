// Stand-in for the maker's traffic counter: bytes the video views report, added up per network (Wi-Fi or mobile)
// for today, this month and in total, kept in preferences.
package hik.common.hi.core.function.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("hi_traffic", Context.MODE_PRIVATE);
    }

    private static String day() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public synchronized void addUpTrafficData(long bytes) {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String net = info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        SharedPreferences p = prefs();
        String d = day();
        p.edit().putLong(net + d, p.getLong(net + d, 0) + bytes)
                .putLong(net + d.substring(0, 6), p.getLong(net + d.substring(0, 6), 0) + bytes)
                .putLong(net, p.getLong(net, 0) + bytes).apply();
    }

    private static String format(String key) {
        return Formatter.formatFileSize(Utils.getApp(), prefs().getLong(key, 0));
    }

    public String getMobileTodayTraffic() { return format("mobile" + day()); }
    public String getMobileMonthTraffic() { return format("mobile" + day().substring(0, 6)); }
    public String getMobileTotalTraffic() { return format("mobile"); }
    public String getWifiTodayTraffic() { return format("wifi" + day()); }
    public String getWifiMonthTraffic() { return format("wifi" + day().substring(0, 6)); }
    public String getWifiTotalTraffic() { return format("wifi"); }
}
