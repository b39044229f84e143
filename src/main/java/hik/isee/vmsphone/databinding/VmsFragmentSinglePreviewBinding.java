/*
 * Binds the single-preview layout to one immutable object. It holds seventeen children found by
 * ID, plus the root, which is exposed twice. inflate creates the tree from
 * R.layout.vms_fragment_single_preview and delegates to bind. bind looks the children up one at a
 * time in a fixed order and calls the private constructor only when all are found. The two
 * ViewStub fields hold the stubs themselves, not what they later inflate. The ConstraintLayout
 * Group and Guideline helpers are bound like ordinary views because they are View subclasses.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.round.RoundFrameLayout;
import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.ui.preview.AutoHideControl;
import hik.isee.vmsphone.ui.preview.PortraitControlView;
import hik.isee.vmsphone.widget.page.WindowGroup;
import hik.isee.vmsphone.widget.timebar.TimeBarView;

public final class VmsFragmentSinglePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AutoHideControl autoHideControl;

  /**
   * Refers to the stub as found at bind time. Once a ViewStub is inflated it removes itself from
   * its parent, so this field keeps pointing at the detached stub rather than at the inflated
   * content.
   */
  @NonNull
  public final ViewStub fishEyeActionBarStub;

  @NonNull
  public final TextView noRecordTip;

  @NonNull
  public final ConstraintLayout portraitControlLayout;

  @NonNull
  public final PortraitControlView portraitControlView;

  /**
   * Follows the same stub rule as fishEyeActionBarStub.
   */
  @NonNull
  public final ViewStub ptzActionBarStub;

  /**
   * A ConstraintLayout Group draws nothing itself. It only propagates visibility and elevation to
   * the views it references.
   */
  @NonNull
  public final Group recordTimeGroup;

  /**
   * A Guideline is invisible and serves only as an anchor for constraints, so moving it moves
   * every view constrained to it.
   */
  @NonNull
  public final Guideline recordTimeGuide;

  @NonNull
  public final RoundFrameLayout recordTimeLayout;

  @NonNull
  public final TextView recordTimeText;

  /**
   * This is the same object as rootLayout, because bind passes rootView for both.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TimeBarView timeBar;

  @NonNull
  public final HUINavBar titleBar;

  @NonNull
  public final ImageView toRecordImage;

  @NonNull
  public final RoundTextView todayRecordBg;

  @NonNull
  public final TextView todayRecordTitle;

  @NonNull
  public final WindowGroup windowGroup;

  private VmsFragmentSinglePreviewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AutoHideControl autoHideControl, @NonNull ViewStub fishEyeActionBarStub,
      @NonNull TextView noRecordTip, @NonNull ConstraintLayout portraitControlLayout,
      @NonNull PortraitControlView portraitControlView, @NonNull ViewStub ptzActionBarStub,
      @NonNull Group recordTimeGroup, @NonNull Guideline recordTimeGuide,
      @NonNull RoundFrameLayout recordTimeLayout, @NonNull TextView recordTimeText,
      @NonNull ConstraintLayout containerLayout, @NonNull NestedScrollView scrollView,
      @NonNull TimeBarView timeBar, @NonNull HUINavBar titleBar, @NonNull ImageView toRecordImage,
      @NonNull RoundTextView todayRecordBg, @NonNull TextView todayRecordTitle,
      @NonNull WindowGroup windowGroup) {
    this.rootLayout = rootLayout;
    this.autoHideControl = autoHideControl;
    this.fishEyeActionBarStub = fishEyeActionBarStub;
    this.noRecordTip = noRecordTip;
    this.portraitControlLayout = portraitControlLayout;
    this.portraitControlView = portraitControlView;
    this.ptzActionBarStub = ptzActionBarStub;
    this.recordTimeGroup = recordTimeGroup;
    this.recordTimeGuide = recordTimeGuide;
    this.recordTimeLayout = recordTimeLayout;
    this.recordTimeText = recordTimeText;
    this.containerLayout = containerLayout;
    this.scrollView = scrollView;
    this.timeBar = timeBar;
    this.titleBar = titleBar;
    this.toRecordImage = toRecordImage;
    this.todayRecordBg = todayRecordBg;
    this.todayRecordTitle = todayRecordTitle;
    this.windowGroup = windowGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsFragmentSinglePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps bind's input as the layout root rather than the parent. Attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.vms_fragment_single_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSinglePreviewBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its resource name.
    int id;
    // id always holds the ID being tried. For example, if recordTimeText were absent, the nine
    // views found before it are discarded, and id equals R.id.recordTimeText at the throw.
    missingId: {
      id = R.id.autoHideControl;
      AutoHideControl autoHideControl = rootView.findViewById(id);
      if (autoHideControl == null) {
        break missingId;
      }

      // bind has to see the stubs before they are inflated. An inflated stub has left the tree, so
      // looking up its ID afterwards no longer yields a ViewStub.
      id = R.id.fishEyeActionBarStub;
      ViewStub fishEyeActionBarStub = rootView.findViewById(id);
      if (fishEyeActionBarStub == null) {
        break missingId;
      }

      id = R.id.noRecordTip;
      TextView noRecordTip = rootView.findViewById(id);
      if (noRecordTip == null) {
        break missingId;
      }

      id = R.id.portraitControlLayout;
      ConstraintLayout portraitControlLayout = rootView.findViewById(id);
      if (portraitControlLayout == null) {
        break missingId;
      }

      id = R.id.portraitControlView;
      PortraitControlView portraitControlView = rootView.findViewById(id);
      if (portraitControlView == null) {
        break missingId;
      }

      id = R.id.ptzActionBarStub;
      ViewStub ptzActionBarStub = rootView.findViewById(id);
      if (ptzActionBarStub == null) {
        break missingId;
      }

      id = R.id.recordTimeGroup;
      Group recordTimeGroup = rootView.findViewById(id);
      if (recordTimeGroup == null) {
        break missingId;
      }

      id = R.id.recordTimeGuide;
      Guideline recordTimeGuide = rootView.findViewById(id);
      if (recordTimeGuide == null) {
        break missingId;
      }

      id = R.id.recordTimeLayout;
      RoundFrameLayout recordTimeLayout = rootView.findViewById(id);
      if (recordTimeLayout == null) {
        break missingId;
      }

      id = R.id.recordTimeText;
      TextView recordTimeText = rootView.findViewById(id);
      if (recordTimeText == null) {
        break missingId;
      }

      // This is the root cast, not a lookup. A non-ConstraintLayout root fails with
      // ClassCastException here, after ten lookups and before scrollView.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timeBar;
      TimeBarView timeBar = rootView.findViewById(id);
      if (timeBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toRecordImage;
      ImageView toRecordImage = rootView.findViewById(id);
      if (toRecordImage == null) {
        break missingId;
      }

      id = R.id.todayRecordBg;
      RoundTextView todayRecordBg = rootView.findViewById(id);
      if (todayRecordBg == null) {
        break missingId;
      }

      id = R.id.todayRecordTitle;
      TextView todayRecordTitle = rootView.findViewById(id);
      if (todayRecordTitle == null) {
        break missingId;
      }

      id = R.id.windowGroup;
      WindowGroup windowGroup = rootView.findViewById(id);
      if (windowGroup == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several neighbours share a type
      // (TextView, ConstraintLayout, ViewStub), so swapping two of them still compiles but binds
      // the wrong view to a field.
      return new VmsFragmentSinglePreviewBinding((ConstraintLayout) rootView, autoHideControl,
          fishEyeActionBarStub, noRecordTip, portraitControlLayout, portraitControlView,
          ptzActionBarStub, recordTimeGroup, recordTimeGuide, recordTimeLayout, recordTimeText,
          containerLayout, scrollView, timeBar, titleBar, toRecordImage, todayRecordBg,
          todayRecordTitle, windowGroup);
    }
    // The message carries the full package:type/entry name of the first ID not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
