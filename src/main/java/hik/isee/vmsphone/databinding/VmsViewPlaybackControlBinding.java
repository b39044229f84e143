/*
 * Holds typed references to the nine views of the playback control layout. inflate puts the
 * layout's views straight into the given parent and binds that parent, so the parent is the root.
 * bind checks each ID in order and builds the instance only if none is missing; otherwise it
 * throws a NullPointerException naming the first absent ID.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundLinearLayout;
import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.vmsphone.R;

public final class VmsViewPlaybackControlBinding implements ViewBinding {
  /**
   * The same view bind received; when created through inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView captureButton;

  @NonNull
  public final Guideline centerGuide;

  @NonNull
  public final TextView cutButton;

  @NonNull
  public final TextView goBackButton;

  /**
   * Here playControlButton is a RoundLinearLayout container, and the ImageView sits separately in
   * playControlImage.
   */
  @NonNull
  public final RoundLinearLayout playControlButton;

  @NonNull
  public final ImageView playControlImage;

  @NonNull
  public final RoundTextView playbackStorageText;

  @NonNull
  public final RoundTextView playbackTimeText;

  @NonNull
  public final TextView speedButton;

  /**
   * Private, with bind as its only caller. Arguments are passed by position, so the four TextView
   * and two RoundTextView parameters could be swapped without a compile error.
   */
  private VmsViewPlaybackControlBinding(@NonNull View rootView, @NonNull TextView captureButton,
      @NonNull Guideline centerGuide, @NonNull TextView cutButton, @NonNull TextView goBackButton,
      @NonNull RoundLinearLayout playControlButton, @NonNull ImageView playControlImage,
      @NonNull RoundTextView playbackStorageText, @NonNull RoundTextView playbackTimeText,
      @NonNull TextView speedButton) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.centerGuide = centerGuide;
    this.cutButton = cutButton;
    this.goBackButton = goBackButton;
    this.playControlButton = playControlButton;
    this.playControlImage = playControlImage;
    this.playbackStorageText = playbackStorageText;
    this.playbackTimeText = playbackTimeText;
    this.speedButton = speedButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsViewPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, since the @NonNull annotation alone does nothing at
    // run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent because parent is non-null.
    inflater.inflate(R.layout.vms_view_playback_control, parent);
    return bind(parent);
  }

  @NonNull
  public static VmsViewPlaybackControlBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failing ID survives the break.
    int id;
    missingId: {
      // Views are checked in this order and the first null ends the search, so with both cutButton
      // and speedButton missing only cutButton is named.
      id = R.id.captureButton;
      TextView captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.centerGuide;
      Guideline centerGuide = rootView.findViewById(id);
      if (centerGuide == null) {
        break missingId;
      }

      id = R.id.cutButton;
      TextView cutButton = rootView.findViewById(id);
      if (cutButton == null) {
        break missingId;
      }

      id = R.id.goBackButton;
      TextView goBackButton = rootView.findViewById(id);
      if (goBackButton == null) {
        break missingId;
      }

      id = R.id.playControlButton;
      RoundLinearLayout playControlButton = rootView.findViewById(id);
      if (playControlButton == null) {
        break missingId;
      }

      id = R.id.playControlImage;
      ImageView playControlImage = rootView.findViewById(id);
      if (playControlImage == null) {
        break missingId;
      }

      id = R.id.playbackStorageText;
      RoundTextView playbackStorageText = rootView.findViewById(id);
      if (playbackStorageText == null) {
        break missingId;
      }

      id = R.id.playbackTimeText;
      RoundTextView playbackTimeText = rootView.findViewById(id);
      if (playbackTimeText == null) {
        break missingId;
      }

      id = R.id.speedButton;
      TextView speedButton = rootView.findViewById(id);
      if (speedButton == null) {
        break missingId;
      }

      return new VmsViewPlaybackControlBinding(rootView, captureButton, centerGuide, cutButton,
          goBackButton, playControlButton, playControlImage, playbackStorageText, playbackTimeText,
          speedButton);
    }
    // Turns the integer ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
