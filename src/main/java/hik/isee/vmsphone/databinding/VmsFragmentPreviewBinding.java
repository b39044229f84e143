/*
 * Collects the preview fragment's views into one object: eighteen typed references plus the root
 * ConstraintLayout. inflate builds R.layout.vms_fragment_preview detached, optionally appends it
 * to the parent, and passes the root to bind. bind looks up seventeen children by ID in a fixed
 * sequence and, on the first null, throws NullPointerException naming that ID. contentLayout is
 * not looked up but taken as the root itself. All fields are final, so the binding keeps the views
 * it found at bind time.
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

public final class VmsFragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoHideControl autoHideControl;

  /**
   * Holds the stub as found at bind time; once ViewStub.inflate swaps it out of the hierarchy,
   * this field still refers to the stub rather than the inflated view.
   */
  @NonNull
  public final ViewStub fishEyeActionBarStub;

  @NonNull
  public final TextView noRecordTip;

  @NonNull
  public final ConstraintLayout portraitControlLayout;

  @NonNull
  public final PortraitControlView portraitControlView;

  @NonNull
  public final ViewStub ptzActionBarStub;

  @NonNull
  public final Group recordTimeGroup;

  @NonNull
  public final Guideline recordTimeGuide;

  @NonNull
  public final RoundFrameLayout recordTimeLayout;

  @NonNull
  public final TextView recordTimeText;

  @NonNull
  public final ConstraintLayout contentLayout;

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

  private VmsFragmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoHideControl autoHideControl, @NonNull ViewStub fishEyeActionBarStub,
      @NonNull TextView noRecordTip, @NonNull ConstraintLayout portraitControlLayout,
      @NonNull PortraitControlView portraitControlView, @NonNull ViewStub ptzActionBarStub,
      @NonNull Group recordTimeGroup, @NonNull Guideline recordTimeGuide,
      @NonNull RoundFrameLayout recordTimeLayout, @NonNull TextView recordTimeText,
      @NonNull ConstraintLayout contentLayout, @NonNull NestedScrollView scrollView,
      @NonNull TimeBarView timeBar, @NonNull HUINavBar titleBar, @NonNull ImageView toRecordImage,
      @NonNull RoundTextView todayRecordBg, @NonNull TextView todayRecordTitle,
      @NonNull WindowGroup windowGroup) {
    this.rootView = rootView;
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
    this.contentLayout = contentLayout;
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
    return rootView;
  }

  @NonNull
  public static VmsFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root view, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.vms_fragment_preview, parent, false);
    // A true flag with a null parent makes this addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labelled block, and id then names that view in the
    // exception. For example, a missing R.id.timeBar skips the titleBar and later lookups.
    missingId: {
      id = R.id.autoHideControl;
      AutoHideControl autoHideControl = rootView.findViewById(id);
      if (autoHideControl == null) {
        break missingId;
      }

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

      // Taken from the root rather than by findViewById, so it never triggers the absent-view
      // break. The cast still throws ClassCastException for a root that is not a ConstraintLayout,
      // before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      // rootView is passed twice, once as the root and once as contentLayout, matching the
      // constructor's parameter order.
      return new VmsFragmentPreviewBinding((ConstraintLayout) rootView, autoHideControl,
          fishEyeActionBarStub, noRecordTip, portraitControlLayout, portraitControlView,
          ptzActionBarStub, recordTimeGroup, recordTimeGuide, recordTimeLayout, recordTimeText,
          contentLayout, scrollView, timeBar, titleBar, toRecordImage, todayRecordBg,
          todayRecordTitle, windowGroup);
    }
    // Reached only via a break, so id is the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
