/*
 * Supplies the single settings-screen item for this module: a row view that opens the video
 * settings route when tapped. Requests for other modules, and every request for the Me screen, get
 * null.
 */
package hik.isee.vmsphone.framework;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import com.mellera.router.Router;

import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;
import hik.isee.vmsphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Item的功能代理
 */
@Keep
public class ItemViewDelegate implements IHiItemViewAction {

    private View createView(Context context) {
        // A null root means the row's own layout_* attributes are not applied here; that is left
        // to whatever adds the view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.vms_item_table_video_set_layout, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures context, so the route starts from the same context that
                // built the row.
                Router.start(context, "/vmsphone/videoSet");
            }
        });
        return itemView;
    }

    @Override
    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> whitelist) {
        List<View> itemViews = new ArrayList<>();

        // Null or empty names, and names other than this module's, return null rather than an
        // empty list.
        if (TextUtils.isEmpty(moduleName)) {

            return null;
        }

        if (!moduleName.equals("b-isms-vmsphone")) {
            return null;
        }

        itemViews.add(createView(context));
        return itemViews;
    }

    @Override
    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> whitelist) {
        return null;
    }
}
