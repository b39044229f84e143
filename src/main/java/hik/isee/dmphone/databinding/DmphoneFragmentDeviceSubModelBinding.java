/*
 * Holds typed references to the views of the dmphone_fragment_device_sub_model layout: its
 * LinearLayout root, a HUINavBar title bar and a RecyclerView list. inflate builds the layout and
 * passes it to bind. bind looks each child up by id and throws a NullPointerException naming the
 * first id it cannot find. A layout missing either view therefore fails at bind time rather than
 * at first use.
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

public final class DmphoneFragmentDeviceSubModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HUINavBar titleBar;

  @NonNull
  public final RecyclerView subModelListView;

  private DmphoneFragmentDeviceSubModelBinding(@NonNull LinearLayout rootView, @NonNull HUINavBar titleBar, @NonNull RecyclerView subModelListView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.subModelListView = subModelListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmphoneFragmentDeviceSubModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmphoneFragmentDeviceSubModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root is added to the parent by hand only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.dmphone_fragment_device_sub_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmphoneFragmentDeviceSubModelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of the labelled block leaves id
    // set to the view that was not found, and the error message names it.
    missingId: {
      id = R.id.title_bar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.sub_model_list_view;
      RecyclerView subModelListView = rootView.findViewById(id);
      if (subModelListView == null) {
        break missingId;
      }

      return new DmphoneFragmentDeviceSubModelBinding((LinearLayout) rootView, titleBar, subModelListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
