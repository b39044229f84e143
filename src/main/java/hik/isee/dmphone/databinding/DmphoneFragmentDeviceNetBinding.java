/*
 * Holds typed references to the views of the region list screen: a RecyclerView for the list and
 * the navigation bar. inflate creates the layout and passes its root to bind. bind looks up both
 * views by ID and throws an exception naming the ID if either one is absent.
 */
package hik.isee.dmphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.dmphone.R;

/**
 * @description See {@link R.layout#dmphone_fragment_device_net}
 */
public final class DmphoneFragmentDeviceNetBinding implements ViewBinding {
    /**
     * bind casts the view it is given to this type, so the layout's top element must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * 域列表
     */
    @NonNull
    public final RecyclerView domainListView;

    /**
     * 标题栏
     */
    @NonNull
    public final HUINavBar titleBar;

    private DmphoneFragmentDeviceNetBinding(@NonNull LinearLayout root,
            @NonNull RecyclerView domainListView, @NonNull HUINavBar titleBar) {
        this.root = root;
        this.domainListView = domainListView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DmphoneFragmentDeviceNetBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // domain_list_view is checked first, so if both views are missing the exception names
        // domain_list_view.
        missingId: {
            id = R.id.domain_list_view;
            RecyclerView domainListView = rootView.findViewById(id);
            if (domainListView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            HUINavBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            return new DmphoneFragmentDeviceNetBinding((LinearLayout) rootView, domainListView,
                    titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DmphoneFragmentDeviceNetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the return value is the layout root. When attachToParent
        // is true, the root is added to parent by hand.
        View root = inflater.inflate(R.layout.dmphone_fragment_device_net, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
