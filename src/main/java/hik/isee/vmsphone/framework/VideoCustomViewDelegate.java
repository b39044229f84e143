/*
 * When the framework asks for this module's component views, returns one recent-preview panel. The
 * panel is wrapped in a CustomView and tagged with the preview menu key, a fixed ID and a
 * localized description.
 */
package hik.isee.vmsphone.framework;

import android.content.Context;

import androidx.annotation.Keep;

import com.mellera.utils.ResourceUtils;

import hik.common.hi.framework.itemview.CustomView;
import hik.common.hi.framework.itemview.interfaces.IHiComponentViewAction;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.ui.resource.recent.RecentView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 组件的视图功能代理
 */
@Keep
public class VideoCustomViewDelegate implements IHiComponentViewAction {
    @Override
    public List<CustomView> getViewsOfComponent(Context context, String componentName) {
        // componentName must be non-null, since equals is called on it and null throws
        // NullPointerException; any other name returns null.
        if (!componentName.equals("b-isms-vmsphone")) {
            return null;
        }

        RecentView recentView= new RecentView(context);
        CustomView resView = new CustomView();
            resView.setView(recentView);
        resView.setMenuKey("vmsphone_preview");
        resView.setId("preview_recent");
        resView.setDesc(ResourceUtils.getString(R.string.isecurephone_vms_recene_preview_resource_name));

        List<CustomView> viewList = new ArrayList<>();
        viewList.add(resView);
        return viewList;
    }
}
