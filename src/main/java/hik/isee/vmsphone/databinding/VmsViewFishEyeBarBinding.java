/*
 * Inflates the vms_view_fish_eye_bar layout into a caller-supplied parent and keeps typed
 * references to 35 of its views. These are TextView buttons prefixed fish, ImageView buttons
 * prefixed landFish and multiFish, their ConstraintLayout and LinearLayout containers, exit and
 * close controls, a preset title and two guidelines. inflate adds the layout to the parent and
 * then calls bind on that same parent, so the parent becomes the binding's root. bind checks every
 * id in a fixed order and stops at the first one not found, throwing a NullPointerException that
 * names it. The binding is built only when all 35 are found.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundFrameLayout;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.R;

public final class VmsViewFishEyeBarBinding implements ViewBinding {
  /**
   * When built through inflate, this is not a view from the layout but the parent the layout was
   * inflated into.
   */
  @NonNull
  private final View rootView;

  /**
   * Bound first; if it is missing, no other lookup runs and the error names exitLandFishEye.
   */
  @NonNull
  public final TextView exitLandFishEye;

  /**
   * The fish-prefixed buttons are TextViews, while their landFish and multiFish counterparts are
   * ImageViews, so text calls work only on this set.
   */
  @NonNull
  public final TextView fish180Button;

  @NonNull
  public final TextView fish360Button;

  @NonNull
  public final TextView fishCycButton;

  @NonNull
  public final TextView fishCycSplButton;

  /**
   * The layout view with this id must be an ImageView or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView fishEyeCloseImage;

  /**
   * Declared as a plain View, so any widget class with this id passes bind.
   */
  @NonNull
  public final View fishEyeDivider;

  @NonNull
  public final TextView fishOriginButton;

  @NonNull
  public final TextView fishPlaButton;

  @NonNull
  public final TextView fishPtzButton;

  @NonNull
  public final TextView fishSemButton;

  @NonNull
  public final ImageView landFish180Button;

  @NonNull
  public final ImageView landFish360Button;

  @NonNull
  public final ImageView landFishCycButton;

  /**
   * Spelled Cys, matching R.id.landFishCysSplButton, while the portrait TextView field is
   * fishCycSplButton; each name follows its layout id.
   */
  @NonNull
  public final ImageView landFishCysSplButton;

  /**
   * A ConstraintLayout container; bind finds it and its buttons independently by id over the whole
   * tree, so the buttons are not reached through this field.
   */
  @NonNull
  public final ConstraintLayout landFishEyeLayout;

  @NonNull
  public final ImageView landFishOriginButton;

  @NonNull
  public final ImageView landFishPlaButton;

  @NonNull
  public final ImageView landFishPtzButton;

  @NonNull
  public final ImageView landFishSemButton;

  /**
   * leftGuide12 and rightGuide12 are ConstraintLayout Guidelines; they are bound like the buttons,
   * so removing either from the layout makes bind throw.
   */
  @NonNull
  public final Guideline leftGuide12;

  /**
   * TextView exit control for the multiFish group, the counterpart of exitLandFishEye for the
   * landFish group.
   */
  @NonNull
  public final TextView multiExitFishEye;

  @NonNull
  public final ImageView multiFish180Button;

  @NonNull
  public final ImageView multiFish360Button;

  @NonNull
  public final ImageView multiFishCycButton;

  @NonNull
  public final ImageView multiFishCysSplButton;

  /**
   * Second ConstraintLayout container, the same type as landFishEyeLayout; bind checks it 27th.
   */
  @NonNull
  public final ConstraintLayout multiFishEyeLayout;

  @NonNull
  public final ImageView multiFishOriginButton;

  @NonNull
  public final ImageView multiFishPlaButton;

  @NonNull
  public final ImageView multiFishPtzButton;

  @NonNull
  public final ImageView multiFishSemButton;

  /**
   * The only LinearLayout among the fields; bind throws ClassCastException if the view with this
   * id is of another type.
   */
  @NonNull
  public final LinearLayout portraitFishEyeLayout;

  /**
   * A RoundFrameLayout from hik.isee.basic.widget.round; presetTitleText is looked up on its own
   * rather than through this view.
   */
  @NonNull
  public final RoundFrameLayout presetTitle;

  @NonNull
  public final TextView presetTitleText;

  @NonNull
  public final Guideline rightGuide12;

  /**
   * Private, so bind is the only way to get an instance. Arguments come in the same order as the
   * fields, and bind passes them in that order. Many neighbours share a type, so swapping two
   * ImageViews would still compile but wire the wrong views.
   */
  private VmsViewFishEyeBarBinding(@NonNull View rootView, @NonNull TextView exitLandFishEye,
      @NonNull TextView fish180Button, @NonNull TextView fish360Button,
      @NonNull TextView fishCycButton, @NonNull TextView fishCycSplButton,
      @NonNull ImageView fishEyeCloseImage, @NonNull View fishEyeDivider,
      @NonNull TextView fishOriginButton, @NonNull TextView fishPlaButton,
      @NonNull TextView fishPtzButton, @NonNull TextView fishSemButton,
      @NonNull ImageView landFish180Button, @NonNull ImageView landFish360Button,
      @NonNull ImageView landFishCycButton, @NonNull ImageView landFishCysSplButton,
      @NonNull ConstraintLayout landFishEyeLayout, @NonNull ImageView landFishOriginButton,
      @NonNull ImageView landFishPlaButton, @NonNull ImageView landFishPtzButton,
      @NonNull ImageView landFishSemButton, @NonNull Guideline leftGuide12,
      @NonNull TextView multiExitFishEye, @NonNull ImageView multiFish180Button,
      @NonNull ImageView multiFish360Button, @NonNull ImageView multiFishCycButton,
      @NonNull ImageView multiFishCysSplButton, @NonNull ConstraintLayout multiFishEyeLayout,
      @NonNull ImageView multiFishOriginButton, @NonNull ImageView multiFishPlaButton,
      @NonNull ImageView multiFishPtzButton, @NonNull ImageView multiFishSemButton,
      @NonNull LinearLayout portraitFishEyeLayout, @NonNull RoundFrameLayout presetTitle,
      @NonNull TextView presetTitleText, @NonNull Guideline rightGuide12) {
    this.rootView = rootView;
    this.exitLandFishEye = exitLandFishEye;
    this.fish180Button = fish180Button;
    this.fish360Button = fish360Button;
    this.fishCycButton = fishCycButton;
    this.fishCycSplButton = fishCycSplButton;
    this.fishEyeCloseImage = fishEyeCloseImage;
    this.fishEyeDivider = fishEyeDivider;
    this.fishOriginButton = fishOriginButton;
    this.fishPlaButton = fishPlaButton;
    this.fishPtzButton = fishPtzButton;
    this.fishSemButton = fishSemButton;
    this.landFish180Button = landFish180Button;
    this.landFish360Button = landFish360Button;
    this.landFishCycButton = landFishCycButton;
    this.landFishCysSplButton = landFishCysSplButton;
    this.landFishEyeLayout = landFishEyeLayout;
    this.landFishOriginButton = landFishOriginButton;
    this.landFishPlaButton = landFishPlaButton;
    this.landFishPtzButton = landFishPtzButton;
    this.landFishSemButton = landFishSemButton;
    this.leftGuide12 = leftGuide12;
    this.multiExitFishEye = multiExitFishEye;
    this.multiFish180Button = multiFish180Button;
    this.multiFish360Button = multiFish360Button;
    this.multiFishCycButton = multiFishCycButton;
    this.multiFishCysSplButton = multiFishCysSplButton;
    this.multiFishEyeLayout = multiFishEyeLayout;
    this.multiFishOriginButton = multiFishOriginButton;
    this.multiFishPlaButton = multiFishPlaButton;
    this.multiFishPtzButton = multiFishPtzButton;
    this.multiFishSemButton = multiFishSemButton;
    this.portraitFishEyeLayout = portraitFishEyeLayout;
    this.presetTitle = presetTitle;
    this.presetTitleText = presetTitleText;
    this.rightGuide12 = rightGuide12;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the parent passed in, so it may also contain views that were in the
    // parent before inflation.
    return rootView;
  }

  @NonNull
  public static VmsViewFishEyeBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated straight into parent and bound through it, so a null parent is
    // rejected at once; the @NonNull annotation does not stop null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument inflate attaches the layout's views to it; the
    // returned view is not kept because bind is given the parent.
    inflater.inflate(R.layout.vms_view_fish_eye_bar, parent);
    // Lookups run over the whole parent subtree, not just over the views added here.
    return bind(parent);
  }

  @NonNull
  public static VmsViewFishEyeBarBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path; falling through to
    // the return means every lookup succeeded.
    missingId: {
      // Checks follow the field order, so with two views missing the error names whichever comes
      // first here, e.g. fish180Button before landFish180Button.
      id = R.id.exitLandFishEye;
      TextView exitLandFishEye = rootView.findViewById(id);
      if (exitLandFishEye == null) {
        break missingId;
      }

      id = R.id.fish180Button;
      TextView fish180Button = rootView.findViewById(id);
      if (fish180Button == null) {
        break missingId;
      }

      id = R.id.fish360Button;
      TextView fish360Button = rootView.findViewById(id);
      if (fish360Button == null) {
        break missingId;
      }

      id = R.id.fishCycButton;
      TextView fishCycButton = rootView.findViewById(id);
      if (fishCycButton == null) {
        break missingId;
      }

      id = R.id.fishCycSplButton;
      TextView fishCycSplButton = rootView.findViewById(id);
      if (fishCycSplButton == null) {
        break missingId;
      }

      id = R.id.fishEyeCloseImage;
      ImageView fishEyeCloseImage = rootView.findViewById(id);
      if (fishEyeCloseImage == null) {
        break missingId;
      }

      id = R.id.fishEyeDivider;
      View fishEyeDivider = rootView.findViewById(id);
      if (fishEyeDivider == null) {
        break missingId;
      }

      id = R.id.fishOriginButton;
      TextView fishOriginButton = rootView.findViewById(id);
      if (fishOriginButton == null) {
        break missingId;
      }

      id = R.id.fishPlaButton;
      TextView fishPlaButton = rootView.findViewById(id);
      if (fishPlaButton == null) {
        break missingId;
      }

      id = R.id.fishPtzButton;
      TextView fishPtzButton = rootView.findViewById(id);
      if (fishPtzButton == null) {
        break missingId;
      }

      id = R.id.fishSemButton;
      TextView fishSemButton = rootView.findViewById(id);
      if (fishSemButton == null) {
        break missingId;
      }

      // The landFish group starts here; its members are ImageViews except for the ConstraintLayout
      // container.
      id = R.id.landFish180Button;
      ImageView landFish180Button = rootView.findViewById(id);
      if (landFish180Button == null) {
        break missingId;
      }

      id = R.id.landFish360Button;
      ImageView landFish360Button = rootView.findViewById(id);
      if (landFish360Button == null) {
        break missingId;
      }

      id = R.id.landFishCycButton;
      ImageView landFishCycButton = rootView.findViewById(id);
      if (landFishCycButton == null) {
        break missingId;
      }

      id = R.id.landFishCysSplButton;
      ImageView landFishCysSplButton = rootView.findViewById(id);
      if (landFishCysSplButton == null) {
        break missingId;
      }

      id = R.id.landFishEyeLayout;
      ConstraintLayout landFishEyeLayout = rootView.findViewById(id);
      if (landFishEyeLayout == null) {
        break missingId;
      }

      id = R.id.landFishOriginButton;
      ImageView landFishOriginButton = rootView.findViewById(id);
      if (landFishOriginButton == null) {
        break missingId;
      }

      id = R.id.landFishPlaButton;
      ImageView landFishPlaButton = rootView.findViewById(id);
      if (landFishPlaButton == null) {
        break missingId;
      }

      id = R.id.landFishPtzButton;
      ImageView landFishPtzButton = rootView.findViewById(id);
      if (landFishPtzButton == null) {
        break missingId;
      }

      id = R.id.landFishSemButton;
      ImageView landFishSemButton = rootView.findViewById(id);
      if (landFishSemButton == null) {
        break missingId;
      }

      // The guidelines are required just like the buttons.
      id = R.id.leftGuide12;
      Guideline leftGuide12 = rootView.findViewById(id);
      if (leftGuide12 == null) {
        break missingId;
      }

      // The multiFish group starts here, with its TextView exit control checked first.
      id = R.id.multiExitFishEye;
      TextView multiExitFishEye = rootView.findViewById(id);
      if (multiExitFishEye == null) {
        break missingId;
      }

      id = R.id.multiFish180Button;
      ImageView multiFish180Button = rootView.findViewById(id);
      if (multiFish180Button == null) {
        break missingId;
      }

      id = R.id.multiFish360Button;
      ImageView multiFish360Button = rootView.findViewById(id);
      if (multiFish360Button == null) {
        break missingId;
      }

      id = R.id.multiFishCycButton;
      ImageView multiFishCycButton = rootView.findViewById(id);
      if (multiFishCycButton == null) {
        break missingId;
      }

      id = R.id.multiFishCysSplButton;
      ImageView multiFishCysSplButton = rootView.findViewById(id);
      if (multiFishCysSplButton == null) {
        break missingId;
      }

      id = R.id.multiFishEyeLayout;
      ConstraintLayout multiFishEyeLayout = rootView.findViewById(id);
      if (multiFishEyeLayout == null) {
        break missingId;
      }

      id = R.id.multiFishOriginButton;
      ImageView multiFishOriginButton = rootView.findViewById(id);
      if (multiFishOriginButton == null) {
        break missingId;
      }

      id = R.id.multiFishPlaButton;
      ImageView multiFishPlaButton = rootView.findViewById(id);
      if (multiFishPlaButton == null) {
        break missingId;
      }

      id = R.id.multiFishPtzButton;
      ImageView multiFishPtzButton = rootView.findViewById(id);
      if (multiFishPtzButton == null) {
        break missingId;
      }

      id = R.id.multiFishSemButton;
      ImageView multiFishSemButton = rootView.findViewById(id);
      if (multiFishSemButton == null) {
        break missingId;
      }

      // Container and title views follow; the view with this id must be a LinearLayout.
      id = R.id.portraitFishEyeLayout;
      LinearLayout portraitFishEyeLayout = rootView.findViewById(id);
      if (portraitFishEyeLayout == null) {
        break missingId;
      }

      id = R.id.presetTitle;
      RoundFrameLayout presetTitle = rootView.findViewById(id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.presetTitleText;
      TextView presetTitleText = rootView.findViewById(id);
      if (presetTitleText == null) {
        break missingId;
      }

      // Last check; passing it means all 35 views were found.
      id = R.id.rightGuide12;
      Guideline rightGuide12 = rootView.findViewById(id);
      if (rightGuide12 == null) {
        break missingId;
      }

      // The found views are passed in the constructor's parameter order, which matches the order
      // in which they were looked up.
      return new VmsViewFishEyeBarBinding(rootView, exitLandFishEye, fish180Button, fish360Button,
          fishCycButton, fishCycSplButton, fishEyeCloseImage, fishEyeDivider, fishOriginButton,
          fishPlaButton, fishPtzButton, fishSemButton, landFish180Button, landFish360Button,
          landFishCycButton, landFishCysSplButton, landFishEyeLayout, landFishOriginButton,
          landFishPlaButton, landFishPtzButton, landFishSemButton, leftGuide12, multiExitFishEye,
          multiFish180Button, multiFish360Button, multiFishCycButton, multiFishCysSplButton,
          multiFishEyeLayout, multiFishOriginButton, multiFishPlaButton, multiFishPtzButton,
          multiFishSemButton, portraitFishEyeLayout, presetTitle, presetTitleText, rightGuide12);
    }
    // getResourceName gives the full "package:id/name" form, e.g. a name ending in
    // ":id/fishPtzButton".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name; throwing instead of returning null
    // means callers never get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
