/*
 * Binds the nine child views of a ConstraintLayout-rooted settings layout to final fields. bind
 * resolves each child by id in a fixed order. The private constructor runs only once all nine are
 * found, so getRoot and every field return non-null views. Any missing id raises a
 * NullPointerException that names it.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.slider.HUISlider;
import hik.isee.vmsphone.R;

public final class VmsLayoutPlaybackMoreSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftSliderImage;

  /**
   * bind casts the found view to HUISlider, so a view of another type under this id fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final HUISlider lightSlider;

  @NonNull
  public final ImageView rightSliderImage;

  @NonNull
  public final TextView scaleModeFlat;

  @NonNull
  public final TextView scaleModeOne;

  @NonNull
  public final TextView scaleModeTwo;

  @NonNull
  public final TextView scaleSet;

  @NonNull
  public final TextView videoSetting;

  /**
   * Stores references that bind has already checked; being private, it cannot receive nulls from
   * any other caller.
   */
  private VmsLayoutPlaybackMoreSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageView leftSliderImage, @NonNull HUISlider lightSlider,
      @NonNull ImageView rightSliderImage, @NonNull TextView scaleModeFlat,
      @NonNull TextView scaleModeOne, @NonNull TextView scaleModeTwo, @NonNull TextView scaleSet,
      @NonNull TextView videoSetting) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftSliderImage = leftSliderImage;
    this.lightSlider = lightSlider;
    this.rightSliderImage = rightSliderImage;
    this.scaleModeFlat = scaleModeFlat;
    this.scaleModeOne = scaleModeOne;
    this.scaleModeTwo = scaleModeTwo;
    this.scaleSet = scaleSet;
    this.videoSetting = videoSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order is divider, leftSliderImage, lightSlider, rightSliderImage, scaleModeFlat,
   * scaleModeOne, scaleModeTwo, scaleSet, videoSetting. The first absent view is the one reported,
   * and views after it are not searched. Example: a layout lacking only videoSetting passes eight
   * checks and fails on the ninth with id equal to R.id.videoSetting.
   */
  @NonNull
  public static VmsLayoutPlaybackMoreSettingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.leftSliderImage;
      ImageView leftSliderImage = (ImageView) rootView.findViewById(id);
      if (leftSliderImage == null) {
        break missingId;
      }

      id = R.id.lightSlider;
      HUISlider lightSlider = (HUISlider) rootView.findViewById(id);
      if (lightSlider == null) {
        break missingId;
      }

      id = R.id.rightSliderImage;
      ImageView rightSliderImage = (ImageView) rootView.findViewById(id);
      if (rightSliderImage == null) {
        break missingId;
      }

      id = R.id.scaleModeFlat;
      TextView scaleModeFlat = (TextView) rootView.findViewById(id);
      if (scaleModeFlat == null) {
        break missingId;
      }

      id = R.id.scaleModeOne;
      TextView scaleModeOne = (TextView) rootView.findViewById(id);
      if (scaleModeOne == null) {
        break missingId;
      }

      id = R.id.scaleModeTwo;
      TextView scaleModeTwo = (TextView) rootView.findViewById(id);
      if (scaleModeTwo == null) {
        break missingId;
      }

      id = R.id.scaleSet;
      TextView scaleSet = (TextView) rootView.findViewById(id);
      if (scaleSet == null) {
        break missingId;
      }

      id = R.id.videoSetting;
      TextView videoSetting = (TextView) rootView.findViewById(id);
      if (videoSetting == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's top
      // view is another type.
      return new VmsLayoutPlaybackMoreSettingBinding((ConstraintLayout) rootView, divider,
          leftSliderImage, lightSlider, rightSliderImage, scaleModeFlat, scaleModeOne,
          scaleModeTwo, scaleSet, videoSetting);
    }
    // Reached only through a break; the message carries the resource name of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
