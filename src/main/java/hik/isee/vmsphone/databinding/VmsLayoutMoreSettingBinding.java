/*
 * Binds a settings panel to one immutable object: a FrameLayout root with a HUISlider flanked by
 * two images and a set of text actions. Only bind is offered, so the caller must obtain the
 * panel's view first and pass its root. bind finds twelve children by ID in a fixed order and
 * throws NullPointerException naming the first absent one. It casts the root to FrameLayout only
 * after all twelve are found.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.slider.HUISlider;
import hik.isee.vmsphone.R;

public final class VmsLayoutMoreSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView collectAll;

  /**
   * Typed as a plain View, so a view of any type with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftSliderImage;

  @NonNull
  public final HUISlider lightSlider;

  @NonNull
  public final ImageView rightSliderImage;

  @NonNull
  public final TextView saveLocalView;

  @NonNull
  public final TextView scaleModeFlat;

  @NonNull
  public final TextView scaleModeOne;

  @NonNull
  public final TextView scaleModeTwo;

  @NonNull
  public final TextView scaleSet;

  @NonNull
  public final TextView stopAll;

  @NonNull
  public final TextView videoSetting;

  private VmsLayoutMoreSettingBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextView collectAll, @NonNull View divider, @NonNull ImageView leftSliderImage,
      @NonNull HUISlider lightSlider, @NonNull ImageView rightSliderImage,
      @NonNull TextView saveLocalView, @NonNull TextView scaleModeFlat,
      @NonNull TextView scaleModeOne, @NonNull TextView scaleModeTwo, @NonNull TextView scaleSet,
      @NonNull TextView stopAll, @NonNull TextView videoSetting) {
    this.rootLayout = rootLayout;
    this.collectAll = collectAll;
    this.divider = divider;
    this.leftSliderImage = leftSliderImage;
    this.lightSlider = lightSlider;
    this.rightSliderImage = rightSliderImage;
    this.saveLocalView = saveLocalView;
    this.scaleModeFlat = scaleModeFlat;
    this.scaleModeOne = scaleModeOne;
    this.scaleModeTwo = scaleModeTwo;
    this.scaleSet = scaleSet;
    this.stopAll = stopAll;
    this.videoSetting = videoSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Accepts any view whose subtree holds all twelve IDs. findViewById also checks rootView itself,
   * so an ID set on the root would match the root.
   */
  @NonNull
  public static VmsLayoutMoreSettingBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its resource name.
    int id;
    // For example, if scaleModeOne is absent, the seven views before it are found and discarded,
    // and id still equals R.id.scaleModeOne at the throw.
    missingId: {
      id = R.id.collectAll;
      // findViewById returns whatever view carries the ID, cast to the declared type. A view of
      // another type under this ID fails with ClassCastException rather than with the missing-view
      // exception.
      TextView collectAll = rootView.findViewById(id);
      if (collectAll == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.leftSliderImage;
      ImageView leftSliderImage = rootView.findViewById(id);
      if (leftSliderImage == null) {
        break missingId;
      }

      id = R.id.lightSlider;
      HUISlider lightSlider = rootView.findViewById(id);
      if (lightSlider == null) {
        break missingId;
      }

      id = R.id.rightSliderImage;
      ImageView rightSliderImage = rootView.findViewById(id);
      if (rightSliderImage == null) {
        break missingId;
      }

      id = R.id.saveLocalView;
      TextView saveLocalView = rootView.findViewById(id);
      if (saveLocalView == null) {
        break missingId;
      }

      id = R.id.scaleModeFlat;
      TextView scaleModeFlat = rootView.findViewById(id);
      if (scaleModeFlat == null) {
        break missingId;
      }

      id = R.id.scaleModeOne;
      TextView scaleModeOne = rootView.findViewById(id);
      if (scaleModeOne == null) {
        break missingId;
      }

      id = R.id.scaleModeTwo;
      TextView scaleModeTwo = rootView.findViewById(id);
      if (scaleModeTwo == null) {
        break missingId;
      }

      id = R.id.scaleSet;
      TextView scaleSet = rootView.findViewById(id);
      if (scaleSet == null) {
        break missingId;
      }

      id = R.id.stopAll;
      TextView stopAll = rootView.findViewById(id);
      if (stopAll == null) {
        break missingId;
      }

      id = R.id.videoSetting;
      TextView videoSetting = rootView.findViewById(id);
      if (videoSetting == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Eight are TextViews, so swapping
      // two of them still compiles but binds the wrong view to a field.
      return new VmsLayoutMoreSettingBinding((FrameLayout) rootView, collectAll, divider,
          leftSliderImage, lightSlider, rightSliderImage, saveLocalView, scaleModeFlat,
          scaleModeOne, scaleModeTwo, scaleSet, stopAll, videoSetting);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // ":id/videoSetting".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
