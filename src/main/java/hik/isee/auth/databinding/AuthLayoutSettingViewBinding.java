/*
 * Holds references to the five child views of the setting-row layout, whose root is a
 * RelativeLayout: a left icon, title and tip texts, an arrow icon and a divider. inflate creates
 * the layout unattached and adds it to the parent only on request. bind looks up each child and
 * fails with the resource name of the first one that is missing.
 */
package hik.isee.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.isee.auth.R;

public final class AuthLayoutSettingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  private AuthLayoutSettingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowImage, @NonNull View divider, @NonNull ImageView leftImage,
      @NonNull TextView tipText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.divider = divider;
    this.leftImage = leftImage;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthLayoutSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned and bound; parent only supplies
    // layout params here, and the view is added to it only when attachToParent is true.
    View root = inflater.inflate(R.layout.auth_layout_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a RelativeLayout because it is cast at the end; otherwise a
   * ClassCastException follows even when all children are found.
   */
  @NonNull
  public static AuthLayoutSettingViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // id is set before each lookup, so a break reports the view that was absent; e.g. a missing
    // tipText stops the search before titleText.
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.leftImage;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new AuthLayoutSettingViewBinding((RelativeLayout) rootView, arrowImage, divider,
          leftImage, tipText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
