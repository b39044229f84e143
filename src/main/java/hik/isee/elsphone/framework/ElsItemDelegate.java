/*
 * Supplies the framework settings page with two views for module "elsphone". One is a push entry
 * that opens MsgNotificationActivity. The other is an event entry that opens ElsSettingActivity
 * and also holds a dst switch, which is shown only for overseas products and is backed by
 * HiConfig's time-difference flag. The me-page hook returns no views.
 */
package hik.isee.elsphone.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.Keep;

import hik.common.hi.core.function.config.HiConfig;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;
import hik.isee.core.ext.ServiceAddressUtils;
import hik.isee.elsphone.R;
import hik.isee.elsphone.ui.setting.ElsSettingActivity;
import hik.isee.elsphone.ui.setting.MsgNotificationActivity;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ElsItemDelegate implements IHiItemViewAction {
    private View createPushSettingView(final Context context) {
        // The view is inflated with a null parent, so the root's layout params are not applied,
        // and the caller places the view.
        View tempView = LayoutInflater.from(context).inflate(R.layout.els_view_message_push_setting, null);
        tempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MsgNotificationActivity.class));
            }
        });
        return tempView;
    }

    private View createEventSettingView(final Context context) {
        View tempView = LayoutInflater.from(context).inflate(R.layout.els_view_els_setting_entry, null);
        tempView.findViewById(R.id.event_setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ElsSettingActivity.class));
            }
        });

        LinearLayout dstLayout = tempView.findViewById(R.id.dstLayout);
        View dstDivider = tempView.findViewById(R.id.divider);
        Switch dstSwitch = tempView.findViewById(R.id.dstSwitch);
        // The switch takes the stored flag only when the row is visible. Otherwise the row and
        // divider are GONE, and the switch keeps its layout default.
        if (ServiceAddressUtils.isOverseasProduct()) {
            dstDivider.setVisibility(View.VISIBLE);
            dstLayout.setVisibility(View.VISIBLE);

            dstSwitch.setChecked(HiConfig.getInstance().isTimeDiffSwitchOn());
        } else {
            dstDivider.setVisibility(View.GONE);
            dstLayout.setVisibility(View.GONE);
        }
        // The listener is attached after setChecked, so setting the initial state does not write
        // back. Each later toggle stores the new value.
        dstSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HiConfig.getInstance().setTimeDiffSwitchOn(isChecked);
            }
        });

        return tempView;
    }

    @Override
    public List<View> getSettingItemViewsOfModule(final Context context, String moduleName, List<String> functionName) {
        List<View> viewList = new ArrayList<>();
        // A null, empty or foreign module name returns null, not an empty list.
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        if (!moduleName.equals("elsphone")) {
            return null;
        }

        // The list order is the push entry first, then the event entry.
        viewList.add(createPushSettingView(context));
        viewList.add(createEventSettingView(context));

        return viewList;
    }

    @Override
    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> functionData) {
        return null;
    }
}
