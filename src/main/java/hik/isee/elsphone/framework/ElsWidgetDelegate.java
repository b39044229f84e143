/*
 * Gives the framework one widget for component "elsphone": a RealtimeAlarmView wrapped in a
 * CustomView with id "els_realtime_alarm" and a localized description. Its menu key
 * "elsphone_event" is the one ElsMenuDelegate maps to EventCenterFragment. Any other component
 * name gets null.
 */
package hik.isee.elsphone.framework;

import android.content.Context;

import androidx.annotation.Keep;

import com.mellera.utils.ResourceUtils;

import hik.common.hi.framework.itemview.CustomView;
import hik.common.hi.framework.itemview.interfaces.IHiComponentViewAction;
import hik.isee.elsphone.R;

import java.util.ArrayList;
import java.util.List;

@Keep
class ElsWidgetDelegate implements IHiComponentViewAction {

    @Override
    public List<CustomView> getViewsOfComponent(Context context, String componentName) {
        if (!componentName.equals("elsphone")) {
            return null;
        }
        // A new view is built on every call, bound to the context that was passed in.
        RealtimeAlarmView realtimeAlarmView = new RealtimeAlarmView(context);
        CustomView customView = new CustomView();
        customView.setView(realtimeAlarmView);
        customView.setMenuKey("elsphone_event");
        customView.setId("els_realtime_alarm");
        customView.setDesc(ResourceUtils.getString(R.string.elsphone_event_realtime_alarm_name));

        List<CustomView> customViewList = new ArrayList<>();
        customViewList.add(customView);
        return customViewList;
    }
}
