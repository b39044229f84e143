/*
 * Wraps the view tree of R.layout.vms_fragment_picture_query_home, whose root is a
 * ConstraintLayout. It binds eleven children: a RecyclerView in a RelativeLayout, a ViewStub, a
 * HUINavBar and several TextViews. inflate inflates the layout without attaching it, optionally
 * adds it to parent, and delegates to bind. bind finds every child first and constructs the
 * instance only when none is missing. It throws NullPointerException naming the first absent id.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.vmsphone.R;

public final class VmsFragmentPictureQueryHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RecyclerView whatever the id suggests. The assignment in bind fails with
   * ClassCastException if the view is of another type.
   */
  @NonNull
  public final RecyclerView camerasFlowLayout;

  @NonNull
  public final RelativeLayout camerasFlowParentLayout;

  /**
   * This holds the stub itself, not any layout it later inflates. ViewStub removes itself from its
   * parent when inflated, so this reference stops being part of the hierarchy after that.
   */
  @NonNull
  public final ViewStub licenceLimitStub;

  @NonNull
  public final HUINavBar titleBar;

  @NonNull
  public final TextView vmsphoneQueryEndTimeSelectView;

  @NonNull
  public final TextView vmsphoneQueryEndTimeView;

  @NonNull
  public final TextView vmsphoneQuerySelectCameraView;

  @NonNull
  public final TextView vmsphoneQuerySelectCameras;

  @NonNull
  public final TextView vmsphoneQuerySelectCompleteView;

  @NonNull
  public final TextView vmsphoneQueryStartTimeSelectView;

  @NonNull
  public final TextView vmsphoneQueryStartTimeView;

  /**
   * Called only from bind, once all eleven lookups have returned non-null.
   */
  private VmsFragmentPictureQueryHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView camerasFlowLayout,
      @NonNull RelativeLayout camerasFlowParentLayout, @NonNull ViewStub licenceLimitStub,
      @NonNull HUINavBar titleBar, @NonNull TextView vmsphoneQueryEndTimeSelectView,
      @NonNull TextView vmsphoneQueryEndTimeView,
      @NonNull TextView vmsphoneQuerySelectCameraView,
      @NonNull TextView vmsphoneQuerySelectCameras,
      @NonNull TextView vmsphoneQuerySelectCompleteView,
      @NonNull TextView vmsphoneQueryStartTimeSelectView,
      @NonNull TextView vmsphoneQueryStartTimeView) {
    this.rootView = rootView;
    this.camerasFlowLayout = camerasFlowLayout;
    this.camerasFlowParentLayout = camerasFlowParentLayout;
    this.licenceLimitStub = licenceLimitStub;
    this.titleBar = titleBar;
    this.vmsphoneQueryEndTimeSelectView = vmsphoneQueryEndTimeSelectView;
    this.vmsphoneQueryEndTimeView = vmsphoneQueryEndTimeView;
    this.vmsphoneQuerySelectCameraView = vmsphoneQuerySelectCameraView;
    this.vmsphoneQuerySelectCameras = vmsphoneQuerySelectCameras;
    this.vmsphoneQuerySelectCompleteView = vmsphoneQuerySelectCompleteView;
    this.vmsphoneQueryStartTimeSelectView = vmsphoneQueryStartTimeSelectView;
    this.vmsphoneQueryStartTimeView = vmsphoneQueryStartTimeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentPictureQueryHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params. bind then searches
    // the layout root rather than parent.
    View root = inflater.inflate(R.layout.vms_fragment_picture_query_home, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentPictureQueryHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A null lookup leaves this labeled block with id holding the missing resource. Checks follow
    // alphabetical id order, so with both title_bar and vmsphone_query_start_time_view missing,
    // only title_bar is reported.
    missingId: {
      id = R.id.cameras_flow_layout;
      RecyclerView camerasFlowLayout = rootView.findViewById(id);
      if (camerasFlowLayout == null) {
        break missingId;
      }

      id = R.id.cameras_flow_parent_layout;
      RelativeLayout camerasFlowParentLayout = rootView.findViewById(id);
      if (camerasFlowParentLayout == null) {
        break missingId;
      }

      // The stub must still be in place when bind runs. After ViewStub inflation the stub has left
      // the tree, and this lookup no longer finds it.
      id = R.id.licence_limit_stub;
      ViewStub licenceLimitStub = rootView.findViewById(id);
      if (licenceLimitStub == null) {
        break missingId;
      }

      // Resource ids are shared across layouts, and this lookup searches only from this root, so
      // another layout using title_bar does not affect it.
      id = R.id.title_bar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vmsphone_query_end_time_select_view;
      TextView vmsphoneQueryEndTimeSelectView = rootView.findViewById(id);
      if (vmsphoneQueryEndTimeSelectView == null) {
        break missingId;
      }

      id = R.id.vmsphone_query_end_time_view;
      TextView vmsphoneQueryEndTimeView = rootView.findViewById(id);
      if (vmsphoneQueryEndTimeView == null) {
        break missingId;
      }

      id = R.id.vmsphone_query_select_camera_view;
      TextView vmsphoneQuerySelectCameraView = rootView.findViewById(id);
      if (vmsphoneQuerySelectCameraView == null) {
        break missingId;
      }

      id = R.id.vmsphone_query_select_cameras;
      TextView vmsphoneQuerySelectCameras = rootView.findViewById(id);
      if (vmsphoneQuerySelectCameras == null) {
        break missingId;
      }

      id = R.id.vmsphone_query_select_complete_view;
      TextView vmsphoneQuerySelectCompleteView = rootView.findViewById(id);
      if (vmsphoneQuerySelectCompleteView == null) {
        break missingId;
      }

      id = R.id.vmsphone_query_start_time_select_view;
      TextView vmsphoneQueryStartTimeSelectView = rootView.findViewById(id);
      if (vmsphoneQueryStartTimeSelectView == null) {
        break missingId;
      }

      id = R.id.vmsphone_query_start_time_view;
      TextView vmsphoneQueryStartTimeView = rootView.findViewById(id);
      if (vmsphoneQueryStartTimeView == null) {
        break missingId;
      }

      // Reached only with every child found. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new VmsFragmentPictureQueryHomeBinding((ConstraintLayout) rootView, camerasFlowLayout,
          camerasFlowParentLayout, licenceLimitStub, titleBar, vmsphoneQueryEndTimeSelectView,
          vmsphoneQueryEndTimeView, vmsphoneQuerySelectCameraView, vmsphoneQuerySelectCameras,
          vmsphoneQuerySelectCompleteView, vmsphoneQueryStartTimeSelectView,
          vmsphoneQueryStartTimeView);
    }
    // The message includes the full resource name, for example one ending in id/licence_limit_stub
    // if the stub is gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
