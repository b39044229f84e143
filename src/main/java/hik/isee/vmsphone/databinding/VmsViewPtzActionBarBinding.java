/*
 * Gives callers typed fields for the child views of the vms_view_ptz_action_bar layout, so they
 * can use them without repeated lookups. A caller either calls inflate, which attaches the
 * layout's views to an existing parent and then binds against that parent, or calls bind on a view
 * that already contains those children. bind looks up every child by id in a fixed order and
 * passes them all to the private constructor only if each lookup succeeds. The first failed lookup
 * ends the search with a NullPointerException that names the failing id. Apart from the views it
 * found, the binding keeps no state, and every field is final.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundFrameLayout;
import hik.isee.basic.widget.round.RoundLinearLayout;
import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.widget.ptzgesture.PTZHandShakeView;

/**
 * Every public field is final and set once by the constructor, so a binding keeps pointing at the
 * views it found even if the hierarchy later changes.
 */
public final class VmsViewPtzActionBarBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind. For a binding created through inflate, this is the
   * caller's parent rather than a view created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView apertureButton;

  @NonNull
  public final TextView captureButton;

  /**
   * Holds the ViewStub object itself. A ViewStub removes itself from the hierarchy when it is
   * inflated, so this reference never points at the inflated content, and bind fails if the stub
   * was inflated before binding.
   */
  @NonNull
  public final ViewStub cruiseListViewStub;

  @NonNull
  public final TextView emptyDataText;

  @NonNull
  public final TextView enlargeButton;

  @NonNull
  public final TextView exitLandPtz;

  @NonNull
  public final TextView focalDisButton;

  @NonNull
  public final TextView focusButton;

  /**
   * The lookup casts to the project's PTZHandShakeView, so the view with this id must be that
   * class or a subclass. Otherwise bind throws ClassCastException instead of the missing-view
   * NullPointerException.
   */
  @NonNull
  public final PTZHandShakeView handShakeView;

  @NonNull
  public final ImageView landApertureButton;

  @NonNull
  public final ImageView landAutoButton;

  @NonNull
  public final ImageView landCaptureButton;

  @NonNull
  public final ImageView landCruiseButton;

  @NonNull
  public final ImageView landEnlargeButton;

  @NonNull
  public final ImageView landFocalDisButton;

  @NonNull
  public final ImageView landFocusButton;

  @NonNull
  public final ImageView landPresetButton;

  @NonNull
  public final ConstraintLayout landPtzLayout;

  @NonNull
  public final LinearLayout landPtzTipLayout;

  @NonNull
  public final ImageView landRecordButton;

  @NonNull
  public final ImageView leftControlImage;

  /**
   * Filled from R.id.leftGuide12, not from an id named leftGuide. Renaming the field leaves the
   * lookup unchanged, so the layout must keep the leftGuide12 id.
   */
  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final TextView middleText;

  @NonNull
  public final ImageView multiApertureButton;

  @NonNull
  public final ImageView multiAutoButton;

  @NonNull
  public final ImageView multiCaptureButton;

  @NonNull
  public final ImageView multiCruiseButton;

  @NonNull
  public final ImageView multiEnlargeButton;

  @NonNull
  public final TextView multiExitPtz;

  @NonNull
  public final ImageView multiFocalDisButton;

  @NonNull
  public final ImageView multiFocusButton;

  @NonNull
  public final ImageView multiPresetButton;

  @NonNull
  public final ConstraintLayout multiPtzLayout;

  @NonNull
  public final ImageView multiRecordButton;

  @NonNull
  public final LinearLayout portraitPtzLayout;

  @NonNull
  public final ImageView presetBackImage;

  @NonNull
  public final TextView presetButton;

  @NonNull
  public final ImageView presetCloseImage;

  /**
   * The RecyclerView is stored exactly as found; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView presetList;

  @NonNull
  public final RoundFrameLayout presetTitle;

  /**
   * Typed as a plain View, so any view class with this id is accepted and the lookup needs no
   * cast.
   */
  @NonNull
  public final View presetTitleDivider;

  @NonNull
  public final TextView presetTitleText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView ptzAutoButton;

  @NonNull
  public final ImageView ptzCloseImage;

  @NonNull
  public final RoundLinearLayout ptzControlLayout;

  @NonNull
  public final TextView ptzCruiseButton;

  /**
   * Also a plain View, so the only way its lookup can fail is a missing id.
   */
  @NonNull
  public final View ptzDivider;

  @NonNull
  public final RoundTextView ptzHelpOkButton;

  @NonNull
  public final ConstraintLayout ptzPresetsLayout;

  @NonNull
  public final RoundFrameLayout ptzTitle;

  @NonNull
  public final TextView ptzTitleText;

  @NonNull
  public final TextView recordButton;

  @NonNull
  public final ImageView rightControlImage;

  /**
   * Filled from R.id.rightGuide12, so the layout must keep that id whatever this field is called.
   */
  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private, so bind is the only path that creates a binding, and bind calls this only after every
   * lookup returned non-null. The parameters follow the field declaration order, and each one is
   * stored unchanged.
   */
  private VmsViewPtzActionBarBinding(@NonNull View rootView, @NonNull TextView apertureButton,
      @NonNull TextView captureButton, @NonNull ViewStub cruiseListViewStub,
      @NonNull TextView emptyDataText, @NonNull TextView enlargeButton,
      @NonNull TextView exitLandPtz, @NonNull TextView focalDisButton, @NonNull TextView focusButton,
      @NonNull PTZHandShakeView handShakeView, @NonNull ImageView landApertureButton,
      @NonNull ImageView landAutoButton, @NonNull ImageView landCaptureButton,
      @NonNull ImageView landCruiseButton, @NonNull ImageView landEnlargeButton,
      @NonNull ImageView landFocalDisButton, @NonNull ImageView landFocusButton,
      @NonNull ImageView landPresetButton, @NonNull ConstraintLayout landPtzLayout,
      @NonNull LinearLayout landPtzTipLayout, @NonNull ImageView landRecordButton,
      @NonNull ImageView leftControlImage, @NonNull Guideline leftGuide,
      @NonNull TextView middleText, @NonNull ImageView multiApertureButton,
      @NonNull ImageView multiAutoButton, @NonNull ImageView multiCaptureButton,
      @NonNull ImageView multiCruiseButton, @NonNull ImageView multiEnlargeButton,
      @NonNull TextView multiExitPtz, @NonNull ImageView multiFocalDisButton,
      @NonNull ImageView multiFocusButton, @NonNull ImageView multiPresetButton,
      @NonNull ConstraintLayout multiPtzLayout, @NonNull ImageView multiRecordButton,
      @NonNull LinearLayout portraitPtzLayout, @NonNull ImageView presetBackImage,
      @NonNull TextView presetButton, @NonNull ImageView presetCloseImage,
      @NonNull RecyclerView presetList, @NonNull RoundFrameLayout presetTitle,
      @NonNull View presetTitleDivider, @NonNull TextView presetTitleText,
      @NonNull ProgressBar progress, @NonNull TextView ptzAutoButton,
      @NonNull ImageView ptzCloseImage, @NonNull RoundLinearLayout ptzControlLayout,
      @NonNull TextView ptzCruiseButton, @NonNull View ptzDivider,
      @NonNull RoundTextView ptzHelpOkButton, @NonNull ConstraintLayout ptzPresetsLayout,
      @NonNull RoundFrameLayout ptzTitle, @NonNull TextView ptzTitleText,
      @NonNull TextView recordButton, @NonNull ImageView rightControlImage,
      @NonNull Guideline rightGuide, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.apertureButton = apertureButton;
    this.captureButton = captureButton;
    this.cruiseListViewStub = cruiseListViewStub;
    this.emptyDataText = emptyDataText;
    this.enlargeButton = enlargeButton;
    this.exitLandPtz = exitLandPtz;
    this.focalDisButton = focalDisButton;
    this.focusButton = focusButton;
    this.handShakeView = handShakeView;
    this.landApertureButton = landApertureButton;
    this.landAutoButton = landAutoButton;
    this.landCaptureButton = landCaptureButton;
    this.landCruiseButton = landCruiseButton;
    this.landEnlargeButton = landEnlargeButton;
    this.landFocalDisButton = landFocalDisButton;
    this.landFocusButton = landFocusButton;
    this.landPresetButton = landPresetButton;
    this.landPtzLayout = landPtzLayout;
    this.landPtzTipLayout = landPtzTipLayout;
    this.landRecordButton = landRecordButton;
    this.leftControlImage = leftControlImage;
    this.leftGuide = leftGuide;
    this.middleText = middleText;
    this.multiApertureButton = multiApertureButton;
    this.multiAutoButton = multiAutoButton;
    this.multiCaptureButton = multiCaptureButton;
    this.multiCruiseButton = multiCruiseButton;
    this.multiEnlargeButton = multiEnlargeButton;
    this.multiExitPtz = multiExitPtz;
    this.multiFocalDisButton = multiFocalDisButton;
    this.multiFocusButton = multiFocusButton;
    this.multiPresetButton = multiPresetButton;
    this.multiPtzLayout = multiPtzLayout;
    this.multiRecordButton = multiRecordButton;
    this.portraitPtzLayout = portraitPtzLayout;
    this.presetBackImage = presetBackImage;
    this.presetButton = presetButton;
    this.presetCloseImage = presetCloseImage;
    this.presetList = presetList;
    this.presetTitle = presetTitle;
    this.presetTitleDivider = presetTitleDivider;
    this.presetTitleText = presetTitleText;
    this.progress = progress;
    this.ptzAutoButton = ptzAutoButton;
    this.ptzCloseImage = ptzCloseImage;
    this.ptzControlLayout = ptzControlLayout;
    this.ptzCruiseButton = ptzCruiseButton;
    this.ptzDivider = ptzDivider;
    this.ptzHelpOkButton = ptzHelpOkButton;
    this.ptzPresetsLayout = ptzPresetsLayout;
    this.ptzTitle = ptzTitle;
    this.ptzTitleText = ptzTitleText;
    this.recordButton = recordButton;
    this.rightControlImage = rightControlImage;
    this.rightGuide = rightGuide;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind was given. For an inflate-created binding that is the caller's parent,
    // so hiding or removing it affects everything else that parent contains, not just this layout.
    return rootView;
  }

  /**
   * Takes no attach flag: the two-argument LayoutInflater.inflate attaches the inflated views to a
   * non-null parent, and bind then searches that parent for them.
   */
  @NonNull
  public static VmsViewPtzActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here with
    // a NullPointerException whose message is just parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored because, with a non-null parent, inflate returns that parent, so
    // binding against parent directly finds the same views.
    inflater.inflate(R.layout.vms_view_ptz_action_bar, parent);
    // bind searches all of parent, including children it held before this call. Since findViewById
    // returns the first match, a parent that already holds one of these ids can yield that earlier
    // view.
    return bind(parent);
  }

  /**
   * Works on any view whose subtree already contains the layout's children; nothing is inflated or
   * attached here.
   */
  @NonNull
  public static VmsViewPtzActionBarBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out with its id.
    int id;
    // The labeled block can only be left normally through the return at its end, so control
    // reaching the code after it always means a break, with id still set to the lookup that
    // failed.
    missingId: {
      // Lookups run in this fixed order, and only the first failure is reported. For example, if
      // both progress and scrollView were absent, the exception would name progress, and restoring
      // progress would then surface scrollView on the next call.
      id = R.id.apertureButton;
      // findViewById searches rootView and all its descendants. The cast runs before the null
      // check, so a matching id on a view of the wrong class throws ClassCastException here rather
      // than reaching the missing-view path.
      TextView apertureButton = (TextView) rootView.findViewById(id);
      if (apertureButton == null) {
        break missingId;
      }

      id = R.id.captureButton;
      TextView captureButton = (TextView) rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.cruiseListViewStub;
      // Finds the stub only while it is still uninflated; once inflated, the stub is no longer in
      // the tree, so this lookup does not return it.
      ViewStub cruiseListViewStub = (ViewStub) rootView.findViewById(id);
      if (cruiseListViewStub == null) {
        break missingId;
      }

      id = R.id.emptyDataText;
      TextView emptyDataText = (TextView) rootView.findViewById(id);
      if (emptyDataText == null) {
        break missingId;
      }

      id = R.id.enlargeButton;
      TextView enlargeButton = (TextView) rootView.findViewById(id);
      if (enlargeButton == null) {
        break missingId;
      }

      id = R.id.exitLandPtz;
      TextView exitLandPtz = (TextView) rootView.findViewById(id);
      if (exitLandPtz == null) {
        break missingId;
      }

      id = R.id.focalDisButton;
      TextView focalDisButton = (TextView) rootView.findViewById(id);
      if (focalDisButton == null) {
        break missingId;
      }

      id = R.id.focusButton;
      TextView focusButton = (TextView) rootView.findViewById(id);
      if (focusButton == null) {
        break missingId;
      }

      id = R.id.handShakeView;
      PTZHandShakeView handShakeView = (PTZHandShakeView) rootView.findViewById(id);
      if (handShakeView == null) {
        break missingId;
      }

      id = R.id.landApertureButton;
      ImageView landApertureButton = (ImageView) rootView.findViewById(id);
      if (landApertureButton == null) {
        break missingId;
      }

      id = R.id.landAutoButton;
      ImageView landAutoButton = (ImageView) rootView.findViewById(id);
      if (landAutoButton == null) {
        break missingId;
      }

      id = R.id.landCaptureButton;
      ImageView landCaptureButton = (ImageView) rootView.findViewById(id);
      if (landCaptureButton == null) {
        break missingId;
      }

      id = R.id.landCruiseButton;
      ImageView landCruiseButton = (ImageView) rootView.findViewById(id);
      if (landCruiseButton == null) {
        break missingId;
      }

      id = R.id.landEnlargeButton;
      ImageView landEnlargeButton = (ImageView) rootView.findViewById(id);
      if (landEnlargeButton == null) {
        break missingId;
      }

      id = R.id.landFocalDisButton;
      ImageView landFocalDisButton = (ImageView) rootView.findViewById(id);
      if (landFocalDisButton == null) {
        break missingId;
      }

      id = R.id.landFocusButton;
      ImageView landFocusButton = (ImageView) rootView.findViewById(id);
      if (landFocusButton == null) {
        break missingId;
      }

      id = R.id.landPresetButton;
      ImageView landPresetButton = (ImageView) rootView.findViewById(id);
      if (landPresetButton == null) {
        break missingId;
      }

      id = R.id.landPtzLayout;
      ConstraintLayout landPtzLayout = (ConstraintLayout) rootView.findViewById(id);
      if (landPtzLayout == null) {
        break missingId;
      }

      id = R.id.landPtzTipLayout;
      LinearLayout landPtzTipLayout = (LinearLayout) rootView.findViewById(id);
      if (landPtzTipLayout == null) {
        break missingId;
      }

      id = R.id.landRecordButton;
      ImageView landRecordButton = (ImageView) rootView.findViewById(id);
      if (landRecordButton == null) {
        break missingId;
      }

      id = R.id.leftControlImage;
      ImageView leftControlImage = (ImageView) rootView.findViewById(id);
      if (leftControlImage == null) {
        break missingId;
      }

      // The local and field are named leftGuide, but the id is leftGuide12, so a failure here
      // reports the resource name of leftGuide12.
      id = R.id.leftGuide12;
      Guideline leftGuide = (Guideline) rootView.findViewById(id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.middleText;
      TextView middleText = (TextView) rootView.findViewById(id);
      if (middleText == null) {
        break missingId;
      }

      id = R.id.multiApertureButton;
      ImageView multiApertureButton = (ImageView) rootView.findViewById(id);
      if (multiApertureButton == null) {
        break missingId;
      }

      id = R.id.multiAutoButton;
      ImageView multiAutoButton = (ImageView) rootView.findViewById(id);
      if (multiAutoButton == null) {
        break missingId;
      }

      id = R.id.multiCaptureButton;
      ImageView multiCaptureButton = (ImageView) rootView.findViewById(id);
      if (multiCaptureButton == null) {
        break missingId;
      }

      id = R.id.multiCruiseButton;
      ImageView multiCruiseButton = (ImageView) rootView.findViewById(id);
      if (multiCruiseButton == null) {
        break missingId;
      }

      id = R.id.multiEnlargeButton;
      ImageView multiEnlargeButton = (ImageView) rootView.findViewById(id);
      if (multiEnlargeButton == null) {
        break missingId;
      }

      id = R.id.multiExitPtz;
      TextView multiExitPtz = (TextView) rootView.findViewById(id);
      if (multiExitPtz == null) {
        break missingId;
      }

      id = R.id.multiFocalDisButton;
      ImageView multiFocalDisButton = (ImageView) rootView.findViewById(id);
      if (multiFocalDisButton == null) {
        break missingId;
      }

      id = R.id.multiFocusButton;
      ImageView multiFocusButton = (ImageView) rootView.findViewById(id);
      if (multiFocusButton == null) {
        break missingId;
      }

      id = R.id.multiPresetButton;
      ImageView multiPresetButton = (ImageView) rootView.findViewById(id);
      if (multiPresetButton == null) {
        break missingId;
      }

      id = R.id.multiPtzLayout;
      ConstraintLayout multiPtzLayout = (ConstraintLayout) rootView.findViewById(id);
      if (multiPtzLayout == null) {
        break missingId;
      }

      id = R.id.multiRecordButton;
      ImageView multiRecordButton = (ImageView) rootView.findViewById(id);
      if (multiRecordButton == null) {
        break missingId;
      }

      id = R.id.portraitPtzLayout;
      LinearLayout portraitPtzLayout = (LinearLayout) rootView.findViewById(id);
      if (portraitPtzLayout == null) {
        break missingId;
      }

      id = R.id.presetBackImage;
      ImageView presetBackImage = (ImageView) rootView.findViewById(id);
      if (presetBackImage == null) {
        break missingId;
      }

      id = R.id.presetButton;
      TextView presetButton = (TextView) rootView.findViewById(id);
      if (presetButton == null) {
        break missingId;
      }

      id = R.id.presetCloseImage;
      ImageView presetCloseImage = (ImageView) rootView.findViewById(id);
      if (presetCloseImage == null) {
        break missingId;
      }

      id = R.id.presetList;
      RecyclerView presetList = (RecyclerView) rootView.findViewById(id);
      if (presetList == null) {
        break missingId;
      }

      id = R.id.presetTitle;
      RoundFrameLayout presetTitle = (RoundFrameLayout) rootView.findViewById(id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.presetTitleDivider;
      // There is no cast, since the result is kept as a View, so a missing id is the only failure
      // this step can produce.
      View presetTitleDivider = rootView.findViewById(id);
      if (presetTitleDivider == null) {
        break missingId;
      }

      id = R.id.presetTitleText;
      TextView presetTitleText = (TextView) rootView.findViewById(id);
      if (presetTitleText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ptzAutoButton;
      TextView ptzAutoButton = (TextView) rootView.findViewById(id);
      if (ptzAutoButton == null) {
        break missingId;
      }

      id = R.id.ptzCloseImage;
      ImageView ptzCloseImage = (ImageView) rootView.findViewById(id);
      if (ptzCloseImage == null) {
        break missingId;
      }

      id = R.id.ptzControlLayout;
      RoundLinearLayout ptzControlLayout = (RoundLinearLayout) rootView.findViewById(id);
      if (ptzControlLayout == null) {
        break missingId;
      }

      id = R.id.ptzCruiseButton;
      TextView ptzCruiseButton = (TextView) rootView.findViewById(id);
      if (ptzCruiseButton == null) {
        break missingId;
      }

      id = R.id.ptzDivider;
      View ptzDivider = rootView.findViewById(id);
      if (ptzDivider == null) {
        break missingId;
      }

      id = R.id.ptzHelpOkButton;
      RoundTextView ptzHelpOkButton = (RoundTextView) rootView.findViewById(id);
      if (ptzHelpOkButton == null) {
        break missingId;
      }

      id = R.id.ptzPresetsLayout;
      ConstraintLayout ptzPresetsLayout = (ConstraintLayout) rootView.findViewById(id);
      if (ptzPresetsLayout == null) {
        break missingId;
      }

      id = R.id.ptzTitle;
      RoundFrameLayout ptzTitle = (RoundFrameLayout) rootView.findViewById(id);
      if (ptzTitle == null) {
        break missingId;
      }

      id = R.id.ptzTitleText;
      TextView ptzTitleText = (TextView) rootView.findViewById(id);
      if (ptzTitleText == null) {
        break missingId;
      }

      id = R.id.recordButton;
      TextView recordButton = (TextView) rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.rightControlImage;
      ImageView rightControlImage = (ImageView) rootView.findViewById(id);
      if (rightControlImage == null) {
        break missingId;
      }

      // Uses rightGuide12 rather than an id matching the field name; a failure here reports that
      // name.
      id = R.id.rightGuide12;
      Guideline rightGuide = (Guideline) rootView.findViewById(id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The arguments must stay in the
      // constructor's parameter order: many share a type, so a swapped pair would still compile
      // but bind the wrong view to a field.
      return new VmsViewPtzActionBarBinding(rootView, apertureButton, captureButton,
          cruiseListViewStub, emptyDataText, enlargeButton, exitLandPtz, focalDisButton, focusButton,
          handShakeView, landApertureButton, landAutoButton, landCaptureButton, landCruiseButton,
          landEnlargeButton, landFocalDisButton, landFocusButton, landPresetButton, landPtzLayout,
          landPtzTipLayout, landRecordButton, leftControlImage, leftGuide, middleText,
          multiApertureButton, multiAutoButton, multiCaptureButton, multiCruiseButton,
          multiEnlargeButton, multiExitPtz, multiFocalDisButton, multiFocusButton, multiPresetButton,
          multiPtzLayout, multiRecordButton, portraitPtzLayout, presetBackImage, presetButton,
          presetCloseImage, presetList, presetTitle, presetTitleDivider, presetTitleText, progress,
          ptzAutoButton, ptzCloseImage, ptzControlLayout, ptzCruiseButton, ptzDivider,
          ptzHelpOkButton, ptzPresetsLayout, ptzTitle, ptzTitleText, recordButton, rightControlImage,
          rightGuide, scrollView);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message identifies which view the hierarchy lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses the same exception type as the null-parent check in inflate, but the message carries
    // the missing id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
