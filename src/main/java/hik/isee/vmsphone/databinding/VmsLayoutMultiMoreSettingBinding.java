/*
 * Binds a ConstraintLayout-rooted layout to typed references for its twelve child views, so
 * callers reach them through final fields instead of repeated lookups. The static bind method is
 * the only way to get an instance. It looks up each child by id in a fixed order and passes them
 * to the private constructor only once every lookup has succeeded. A missing child stops binding
 * with a NullPointerException naming the first absent id, so a returned binding never holds a null
 * view.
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

public final class VmsLayoutMultiMoreSettingBinding implements ViewBinding {
  /**
   * Root view that was handed to bind, kept so getRoot can return it; typed as ConstraintLayout
   * because bind casts the root before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftSliderImage;

  /**
   * bind casts the found view to HUISlider, so the view under this id must be that type or a
   * subclass; any other type fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final HUISlider lightSlider;

  @NonNull
  public final TextView multiCollectAll;

  @NonNull
  public final TextView multiSaveLocalView;

  @NonNull
  public final TextView multiStopAll;

  @NonNull
  public final TextView multiVideoSetting;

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

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor just stores them.
   */
  private VmsLayoutMultiMoreSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageView leftSliderImage, @NonNull HUISlider lightSlider,
      @NonNull TextView multiCollectAll, @NonNull TextView multiSaveLocalView,
      @NonNull TextView multiStopAll, @NonNull TextView multiVideoSetting,
      @NonNull ImageView rightSliderImage, @NonNull TextView scaleModeFlat,
      @NonNull TextView scaleModeOne, @NonNull TextView scaleModeTwo, @NonNull TextView scaleSet) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftSliderImage = leftSliderImage;
    this.lightSlider = lightSlider;
    this.multiCollectAll = multiCollectAll;
    this.multiSaveLocalView = multiSaveLocalView;
    this.multiStopAll = multiStopAll;
    this.multiVideoSetting = multiVideoSetting;
    this.rightSliderImage = rightSliderImage;
    this.scaleModeFlat = scaleModeFlat;
    this.scaleModeOne = scaleModeOne;
    this.scaleModeTwo = scaleModeTwo;
    this.scaleSet = scaleSet;
  }

  /**
   * Returns the same root passed to bind, already narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each findViewById call searches rootView and its descendants. The first null result breaks out
   * of the labeled block with id still set to that view's id, and the later lookups never run.
   * Example: if divider, leftSliderImage and lightSlider resolve but multiCollectAll does not, id
   * holds R.id.multiCollectAll and only that name is reported, even if scaleSet is missing too.
   */
  @NonNull
  public static VmsLayoutMultiMoreSettingBinding bind(@NonNull View rootView) {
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

      id = R.id.multiCollectAll;
      TextView multiCollectAll = (TextView) rootView.findViewById(id);
      if (multiCollectAll == null) {
        break missingId;
      }

      id = R.id.multiSaveLocalView;
      TextView multiSaveLocalView = (TextView) rootView.findViewById(id);
      if (multiSaveLocalView == null) {
        break missingId;
      }

      id = R.id.multiStopAll;
      TextView multiStopAll = (TextView) rootView.findViewById(id);
      if (multiStopAll == null) {
        break missingId;
      }

      id = R.id.multiVideoSetting;
      TextView multiVideoSetting = (TextView) rootView.findViewById(id);
      if (multiVideoSetting == null) {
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

      // The root itself is cast to ConstraintLayout, so a root of any other type fails here with
      // ClassCastException even when every child was found.
      return new VmsLayoutMultiMoreSettingBinding((ConstraintLayout) rootView, divider,
          leftSliderImage, lightSlider, multiCollectAll, multiSaveLocalView, multiStopAll,
          multiVideoSetting, rightSliderImage, scaleModeFlat, scaleModeOne, scaleModeTwo, scaleSet);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers get either a fully bound instance or
    // an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
