/*
 * Wraps the root of the dmphone_layout_device_enter_view layout, which has no child views looked
 * up by id. inflate builds the layout and attaches it to the parent only when asked. bind casts
 * the given view to LinearLayout, so a root of any other type throws a ClassCastException.
 */
package hik.isee.dmphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import hik.isee.dmphone.R;

public final class DmphoneLayoutDeviceEnterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DmphoneLayoutDeviceEnterViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmphoneLayoutDeviceEnterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmphoneLayoutDeviceEnterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dmphone_layout_device_enter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmphoneLayoutDeviceEnterViewBinding bind(@NonNull View rootView) {
    // No child lookups are made, so this bind cannot fail on a missing id.
    return new DmphoneLayoutDeviceEnterViewBinding((LinearLayout) rootView);
  }
}
