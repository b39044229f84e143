/*
 * Wraps the view tree of R.layout.vms_fragment_picture_detail, whose root is a ConstraintLayout.
 * It binds thirteen children: image and text views, a ViewPager, and three ConstraintLayout Group
 * objects. inflate inflates the layout without attaching it, optionally adds it to parent, and
 * passes it to bind. bind resolves every child in a fixed order and only then calls the private
 * constructor, so an instance always has all thirteen references set. The fields are final and all
 * point into the hierarchy returned by getRoot.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import hik.isee.vmsphone.R;

public final class VmsFragmentPictureDetailBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to ConstraintLayout; every public field was found by
   * searching from it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pictureDetailBack;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one call on
   * this field shows or hides that whole set.
   */
  @NonNull
  public final Group pictureDetailBottomBarGroup;

  @NonNull
  public final TextView pictureDetailCameraName;

  /**
   * This is a separate view from pictureDetailBack, with its own id. The layout must contain both,
   * or bind fails.
   */
  @NonNull
  public final ImageView pictureDetailLandBack;

  @NonNull
  public final TextView pictureDetailLandNameTime;

  @NonNull
  public final ImageView pictureDetailLandSave;

  @NonNull
  public final ImageView pictureDetailLandShare;

  @NonNull
  public final Group pictureDetailLandTopGroup;

  @NonNull
  public final TextView pictureDetailSave;

  @NonNull
  public final TextView pictureDetailShare;

  @NonNull
  public final TextView pictureDetailTime;

  @NonNull
  public final Group pictureDetailTitleBarGroup;

  @NonNull
  public final ViewPager pictureDetailViewpager;

  /**
   * Only bind invokes this, after each of the thirteen lookups returned non-null.
   */
  private VmsFragmentPictureDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pictureDetailBack, @NonNull Group pictureDetailBottomBarGroup,
      @NonNull TextView pictureDetailCameraName, @NonNull ImageView pictureDetailLandBack,
      @NonNull TextView pictureDetailLandNameTime, @NonNull ImageView pictureDetailLandSave,
      @NonNull ImageView pictureDetailLandShare, @NonNull Group pictureDetailLandTopGroup,
      @NonNull TextView pictureDetailSave, @NonNull TextView pictureDetailShare,
      @NonNull TextView pictureDetailTime, @NonNull Group pictureDetailTitleBarGroup,
      @NonNull ViewPager pictureDetailViewpager) {
    this.rootView = rootView;
    this.pictureDetailBack = pictureDetailBack;
    this.pictureDetailBottomBarGroup = pictureDetailBottomBarGroup;
    this.pictureDetailCameraName = pictureDetailCameraName;
    this.pictureDetailLandBack = pictureDetailLandBack;
    this.pictureDetailLandNameTime = pictureDetailLandNameTime;
    this.pictureDetailLandSave = pictureDetailLandSave;
    this.pictureDetailLandShare = pictureDetailLandShare;
    this.pictureDetailLandTopGroup = pictureDetailLandTopGroup;
    this.pictureDetailSave = pictureDetailSave;
    this.pictureDetailShare = pictureDetailShare;
    this.pictureDetailTime = pictureDetailTime;
    this.pictureDetailTitleBarGroup = pictureDetailTitleBarGroup;
    this.pictureDetailViewpager = pictureDetailViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentPictureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // attaching it. bind then receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.vms_fragment_picture_detail, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentPictureDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups follow the alphabetical order of the id names, and the first null breaks out with id
    // still set. For example, if both picture_detail_save and picture_detail_time are missing,
    // only picture_detail_save is reported, because it is checked first.
    missingId: {
      id = R.id.picture_detail_back;
      // findViewById is generic, so each assignment checks the view's type. A view with this id
      // that is not an ImageView throws ClassCastException instead of the missing-view error.
      ImageView pictureDetailBack = rootView.findViewById(id);
      if (pictureDetailBack == null) {
        break missingId;
      }

      id = R.id.picture_detail_bottomBar_group;
      Group pictureDetailBottomBarGroup = rootView.findViewById(id);
      if (pictureDetailBottomBarGroup == null) {
        break missingId;
      }

      id = R.id.picture_detail_camera_name;
      TextView pictureDetailCameraName = rootView.findViewById(id);
      if (pictureDetailCameraName == null) {
        break missingId;
      }

      id = R.id.picture_detail_land_back;
      ImageView pictureDetailLandBack = rootView.findViewById(id);
      if (pictureDetailLandBack == null) {
        break missingId;
      }

      id = R.id.picture_detail_land_name_time;
      TextView pictureDetailLandNameTime = rootView.findViewById(id);
      if (pictureDetailLandNameTime == null) {
        break missingId;
      }

      id = R.id.picture_detail_land_save;
      ImageView pictureDetailLandSave = rootView.findViewById(id);
      if (pictureDetailLandSave == null) {
        break missingId;
      }

      id = R.id.picture_detail_land_share;
      ImageView pictureDetailLandShare = rootView.findViewById(id);
      if (pictureDetailLandShare == null) {
        break missingId;
      }

      id = R.id.picture_detail_land_top_group;
      Group pictureDetailLandTopGroup = rootView.findViewById(id);
      if (pictureDetailLandTopGroup == null) {
        break missingId;
      }

      id = R.id.picture_detail_save;
      TextView pictureDetailSave = rootView.findViewById(id);
      if (pictureDetailSave == null) {
        break missingId;
      }

      id = R.id.picture_detail_share;
      TextView pictureDetailShare = rootView.findViewById(id);
      if (pictureDetailShare == null) {
        break missingId;
      }

      id = R.id.picture_detail_time;
      TextView pictureDetailTime = rootView.findViewById(id);
      if (pictureDetailTime == null) {
        break missingId;
      }

      id = R.id.picture_detail_titleBar_group;
      Group pictureDetailTitleBarGroup = rootView.findViewById(id);
      if (pictureDetailTitleBarGroup == null) {
        break missingId;
      }

      id = R.id.picture_detail_viewpager;
      ViewPager pictureDetailViewpager = rootView.findViewById(id);
      if (pictureDetailViewpager == null) {
        break missingId;
      }

      // This runs only when all thirteen children are present. The root itself must be a
      // ConstraintLayout for the cast to succeed.
      return new VmsFragmentPictureDetailBinding((ConstraintLayout) rootView, pictureDetailBack,
          pictureDetailBottomBarGroup, pictureDetailCameraName, pictureDetailLandBack,
          pictureDetailLandNameTime, pictureDetailLandSave, pictureDetailLandShare,
          pictureDetailLandTopGroup, pictureDetailSave, pictureDetailShare, pictureDetailTime,
          pictureDetailTitleBarGroup, pictureDetailViewpager);
    }
    // getResourceName gives the package:type/entry form of the missing id, so the message ends in,
    // for example, id/picture_detail_viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
