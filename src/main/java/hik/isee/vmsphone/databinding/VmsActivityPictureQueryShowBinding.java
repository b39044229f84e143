/*
 * Binds the vms_activity_picture_query_show layout: a back image, a tab strip and a ViewPager
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind, which finds the
 * three views by ID and wraps them. Any absent view makes bind throw instead of returning a partly
 * filled binding.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.isee.vmsphone.R;

public final class VmsActivityPictureQueryShowBinding implements ViewBinding {
  /**
   * The tree's root. bind casts the given view to ConstraintLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView pictureShowBack;

  @NonNull
  public final TabLayout pictureShowTabLayout;

  @NonNull
  public final ViewPager pictureShowViewPager;

  private VmsActivityPictureQueryShowBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView pictureShowBack, @NonNull TabLayout pictureShowTabLayout,
      @NonNull ViewPager pictureShowViewPager) {
    this.rootLayout = rootLayout;
    this.pictureShowBack = pictureShowBack;
    this.pictureShowTabLayout = pictureShowTabLayout;
    this.pictureShowViewPager = pictureShowViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsActivityPictureQueryShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmsActivityPictureQueryShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view is not added twice. parent only shapes the layout params,
    // and the manual add below needs parent to be non-null.
    View root = inflater.inflate(R.layout.vms_activity_picture_query_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsActivityPictureQueryShowBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run back, tab layout, then pager. The first one that returns null jumps past the
    // return with id still set to its ID.
    missingId: {
      id = R.id.picture_show_back;
      ImageView pictureShowBack = rootView.findViewById(id);
      if (pictureShowBack == null) {
        break missingId;
      }

      id = R.id.picture_show_tabLayout;
      TabLayout pictureShowTabLayout = rootView.findViewById(id);
      if (pictureShowTabLayout == null) {
        break missingId;
      }

      id = R.id.picture_show_viewpager;
      ViewPager pictureShowViewPager = rootView.findViewById(id);
      if (pictureShowViewPager == null) {
        break missingId;
      }

      return new VmsActivityPictureQueryShowBinding((ConstraintLayout) rootView, pictureShowBack,
          pictureShowTabLayout, pictureShowViewPager);
    }
    // For example, if the picture_show_viewpager view is absent, the first two checks pass and the
    // message names the pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
