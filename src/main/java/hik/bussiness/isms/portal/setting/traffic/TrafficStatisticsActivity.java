/*
 * Shows mobile and Wi-Fi data usage for today, this month and in total, each read as a ready-made
 * string from the HiTrafficStatisticsManager singleton. onCreate sets the layout first, then wires
 * the title bar and the clear-data text, then binds each network's three text views and fills them
 * once. The refresh methods write to the view fields, so each must run only after its matching
 * init method has looked the views up. Nothing here updates the figures again while the screen
 * stays open.
 */
package hik.bussiness.isms.portal.setting.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hik.bussiness.isms.portal.R;
import hik.common.hi.core.function.traffic.HiTrafficStatisticsManager;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.text.MessageFormat;

/**
 * 流量统计设置
 */
public class TrafficStatisticsActivity extends BaseActivity {

    private TextView mobileDayTrafficText;
    private TextView mobileMonthTrafficText;
    private TextView mobileTotalTrafficText;
    private TextView wifiDayTrafficText;
    private TextView wifiMonthTrafficText;
    private TextView wifiTotalTrafficText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in the init methods, or those
        // lookups would return null.
        setContentView(R.layout.portal_activity_traffic_statistics);

        initTitleBar();
        initMobileViews();
        initWifiViews();
    }

    private void initTitleBar() {
        IsmsCommonTitleBar titleBar = findViewById(R.id.setting_title_layout);
        titleBar.setTitleTextStr(getString(R.string.portal_statistic));
        // Tapping the title bar's left view finishes the activity.
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.clear_data_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTrafficData();
            }
        });
    }

    private void initMobileViews() {
        mobileDayTrafficText = findViewById(R.id.mobile_day_traffic_text);
        mobileMonthTrafficText = findViewById(R.id.mobile_month_traffic_text);
        mobileTotalTrafficText = findViewById(R.id.mobile_total_text);

        refreshMobileTraffic();
    }

    private void refreshMobileTraffic() {
        mobileDayTrafficText.setText(HiTrafficStatisticsManager.getInstance().getMobileTodayTraffic());
        mobileMonthTrafficText.setText(HiTrafficStatisticsManager.getInstance().getMobileMonthTraffic());
        String totalMobileTraffic = HiTrafficStatisticsManager.getInstance().getMobileTotalTraffic();
        // Only the total is wrapped: it fills the {0} placeholder of the
        // portal_history_total_traffic pattern, while the daily and monthly strings are shown
        // exactly as returned.
        mobileTotalTrafficText.setText(MessageFormat.format(getString(R.string.portal_history_total_traffic), totalMobileTraffic));
    }

    private void initWifiViews() {
        wifiDayTrafficText = findViewById(R.id.wifi_day_traffic_text);
        wifiMonthTrafficText = findViewById(R.id.wifi_month_traffic_text);
        wifiTotalTrafficText = findViewById(R.id.wifi_total_text);

        refreshWifiTraffic();
    }

    private void refreshWifiTraffic() {
        wifiDayTrafficText.setText(HiTrafficStatisticsManager.getInstance().getWifiTodayTraffic());
        wifiMonthTrafficText.setText(HiTrafficStatisticsManager.getInstance().getWifiMonthTraffic());
        String totalWifiTraffic = HiTrafficStatisticsManager.getInstance().getWifiTotalTraffic();
        // Formatted the same way as the mobile total, using the Wi-Fi figure.
        wifiTotalTrafficText.setText(MessageFormat.format(getString(R.string.portal_history_total_traffic), totalWifiTraffic));
    }

    private void clearTrafficData() {
    }
}
