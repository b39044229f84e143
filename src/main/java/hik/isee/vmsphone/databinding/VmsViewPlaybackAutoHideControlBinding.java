/*
 * Holds typed references to the views of the playback auto-hide control layout, gathered once so
 * callers need no repeated lookups. inflate adds the layout's views directly into the given parent
 * and then hands that parent to bind, so the parent itself becomes the binding's root. bind looks
 * up each required ID in a fixed order and builds the instance through the private constructor
 * only when all twenty-three views are found. The first lookup that returns null stops the search
 * and raises a NullPointerException naming that ID. All fields are final, so an instance never
 * changes after construction.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.widget.timebar.TimeBarView;

public final class VmsViewPlaybackAutoHideControlBinding implements ViewBinding {
  /**
   * The view bind was called with; after inflate this is the caller's parent rather than a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Refers to the stub object itself. bind only finds it while it is still in the tree, because a
   * ViewStub removes itself from its parent once inflated, so a second bind on the same root after
   * that can stop at this ID.
   */
  @NonNull
  public final ViewStub moreSetStub;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View bottomBg;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView cameraName;

  /**
   * A Guideline is a View too, so it is found and checked by ID like the others even though it
   * only positions constraints.
   */
  @NonNull
  public final Guideline changeSpeedLayoutGuide;

  /**
   * Same precondition as moreSetStub: the stub must still be present in the tree when bind runs.
   */
  @NonNull
  public final ViewStub changeSpeedLayoutStub;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final ImageView landCaptureButton;

  @NonNull
  public final ImageView landCutButton;

  @NonNull
  public final ImageView landGoBackButton;

  @NonNull
  public final ImageView landSpeedButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final TextView pageText;

  @NonNull
  public final ImageView playControlButton;

  @NonNull
  public final TextView playSpeedText;

  /**
   * RoundTextView and TimeBarView are custom classes, and the layout must declare these classes or
   * subclasses at these IDs, or the typed assignment in bind fails.
   */
  @NonNull
  public final RoundTextView playbackTimeText;

  @NonNull
  public final TimeBarView playerTimeBar;

  @NonNull
  public final ImageView portraitButton;

  @NonNull
  public final ImageView resourceButton;

  @NonNull
  public final ImageView soundButton;

  @NonNull
  public final ImageView stopButton;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Private, so an instance can only come from bind, which passes every view already checked
   * non-null. bind passes the arguments by position, and many share a type such as ImageView or
   * TextView, so swapping two of them in that call would compile and silently cross the fields.
   */
  private VmsViewPlaybackAutoHideControlBinding(@NonNull View rootView,
      @NonNull ViewStub moreSetStub, @NonNull ImageView backButton, @NonNull View bottomBg,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView cameraName,
      @NonNull Guideline changeSpeedLayoutGuide, @NonNull ViewStub changeSpeedLayoutStub,
      @NonNull TextView currentTimeText, @NonNull ImageView landCaptureButton,
      @NonNull ImageView landCutButton, @NonNull ImageView landGoBackButton,
      @NonNull ImageView landSpeedButton, @NonNull ImageView moreButton, @NonNull TextView pageText,
      @NonNull ImageView playControlButton, @NonNull TextView playSpeedText,
      @NonNull RoundTextView playbackTimeText, @NonNull TimeBarView playerTimeBar,
      @NonNull ImageView portraitButton, @NonNull ImageView resourceButton,
      @NonNull ImageView soundButton, @NonNull ImageView stopButton,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.moreSetStub = moreSetStub;
    this.backButton = backButton;
    this.bottomBg = bottomBg;
    this.bottomLayout = bottomLayout;
    this.cameraName = cameraName;
    this.changeSpeedLayoutGuide = changeSpeedLayoutGuide;
    this.changeSpeedLayoutStub = changeSpeedLayoutStub;
    this.currentTimeText = currentTimeText;
    this.landCaptureButton = landCaptureButton;
    this.landCutButton = landCutButton;
    this.landGoBackButton = landGoBackButton;
    this.landSpeedButton = landSpeedButton;
    this.moreButton = moreButton;
    this.pageText = pageText;
    this.playControlButton = playControlButton;
    this.playSpeedText = playSpeedText;
    this.playbackTimeText = playbackTimeText;
    this.playerTimeBar = playerTimeBar;
    this.portraitButton = portraitButton;
    this.resourceButton = resourceButton;
    this.soundButton = soundButton;
    this.stopButton = stopButton;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsViewPlaybackAutoHideControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this explicit check makes a null
    // parent fail at once with the message "parent" instead of deeper in the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated views to parent and
    // returns parent, so its return value is not needed here.
    inflater.inflate(R.layout.vms_view_playback_auto_hide_control, parent);
    // Binding the parent rather than a new child is why getRoot returns the caller's container.
    // The lookups then search the whole parent, so a view already in parent with one of these IDs
    // may be found first.
    return bind(parent);
  }

  @NonNull
  public static VmsViewPlaybackAutoHideControlBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, when a lookup breaks out, it still holds the ID
    // that was being sought.
    int id;
    // Labelled block used as a forward jump: every break skips past the constructor call to the
    // error path below. Because the block ends in a return, control only falls out of it on
    // failure.
    missingId: {
      id = R.id.MoreSetStub;
      // findViewById is generic, so the result is cast to the declared type. A view found with
      // this ID but of an unrelated class throws ClassCastException here rather than reaching the
      // missing-ID message.
      ViewStub moreSetStub = rootView.findViewById(id);
      if (moreSetStub == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomBg;
      View bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cameraName;
      TextView cameraName = rootView.findViewById(id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.changeSpeedLayoutGuide;
      Guideline changeSpeedLayoutGuide = rootView.findViewById(id);
      if (changeSpeedLayoutGuide == null) {
        break missingId;
      }

      id = R.id.changeSpeedLayoutStub;
      ViewStub changeSpeedLayoutStub = rootView.findViewById(id);
      if (changeSpeedLayoutStub == null) {
        break missingId;
      }

      id = R.id.currentTimeText;
      TextView currentTimeText = rootView.findViewById(id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.landCaptureButton;
      ImageView landCaptureButton = rootView.findViewById(id);
      if (landCaptureButton == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first failure. For example, if
      // landCutButton is absent, the nine earlier checks pass, id is left at R.id.landCutButton,
      // and only that name is reported even when later views are missing too.
      id = R.id.landCutButton;
      ImageView landCutButton = rootView.findViewById(id);
      if (landCutButton == null) {
        break missingId;
      }

      id = R.id.landGoBackButton;
      ImageView landGoBackButton = rootView.findViewById(id);
      if (landGoBackButton == null) {
        break missingId;
      }

      id = R.id.landSpeedButton;
      ImageView landSpeedButton = rootView.findViewById(id);
      if (landSpeedButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.pageText;
      TextView pageText = rootView.findViewById(id);
      if (pageText == null) {
        break missingId;
      }

      id = R.id.playControlButton;
      ImageView playControlButton = rootView.findViewById(id);
      if (playControlButton == null) {
        break missingId;
      }

      id = R.id.playSpeedText;
      TextView playSpeedText = rootView.findViewById(id);
      if (playSpeedText == null) {
        break missingId;
      }

      id = R.id.playbackTimeText;
      RoundTextView playbackTimeText = rootView.findViewById(id);
      if (playbackTimeText == null) {
        break missingId;
      }

      id = R.id.playerTimeBar;
      TimeBarView playerTimeBar = rootView.findViewById(id);
      if (playerTimeBar == null) {
        break missingId;
      }

      id = R.id.portraitButton;
      ImageView portraitButton = rootView.findViewById(id);
      if (portraitButton == null) {
        break missingId;
      }

      id = R.id.resourceButton;
      ImageView resourceButton = rootView.findViewById(id);
      if (resourceButton == null) {
        break missingId;
      }

      id = R.id.soundButton;
      ImageView soundButton = rootView.findViewById(id);
      if (soundButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      ImageView stopButton = rootView.findViewById(id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeeded, so every field of the new binding
      // is non-null.
      return new VmsViewPlaybackAutoHideControlBinding(rootView, moreSetStub, backButton, bottomBg,
          bottomLayout, cameraName, changeSpeedLayoutGuide, changeSpeedLayoutStub, currentTimeText,
          landCaptureButton, landCutButton, landGoBackButton, landSpeedButton, moreButton, pageText,
          playControlButton, playSpeedText, playbackTimeText, playerTimeBar, portraitButton,
          resourceButton, soundButton, stopButton, topLayout);
    }
    // getResourceName gives the full name in package:type/entry form, ending for example in
    // id/landCutButton, which makes the message more useful than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, the same unchecked type inflate throws
    // for a null parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
