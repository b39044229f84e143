/*
 * Binds the views of the file-playback layout into one object, so callers can reach the landscape
 * capture, play and sound buttons, the action text buttons, the TextureView, the slider and the
 * cover image without repeated lookups. inflate creates the layout and passes its root to bind.
 * bind finds each child by ID and then either builds the binding or throws, naming the first view
 * it could not find. The root must be a RelativeLayout, and it is stored in both rootLayout and
 * rootView, so getRoot and the rootView field return the same view.
 */
package hik.isee.gallery.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.slider.HUISlider;
import hik.isee.gallery.R;

public final class FilemanagerFragmentPlayFileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same RelativeLayout as the public rootView field, since bind
   * passes the one root view for both.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageButton landCaptureButton;

  @NonNull
  public final ImageButton landPlayButton;

  @NonNull
  public final ImageButton landSoundButton;

  @NonNull
  public final FrameLayout playWindow;

  @NonNull
  public final TextView playerActionCaptureButton;

  @NonNull
  public final TextView playerActionPauseButton;

  @NonNull
  public final TextView playerActionSoundButton;

  @NonNull
  public final ConstraintLayout playerControlLayout;

  @NonNull
  public final ImageView flashView;

  @NonNull
  public final TextureView playerPlayView;

  @NonNull
  public final HUISlider seekBar;

  @NonNull
  public final LinearLayout seekLayout;

  @NonNull
  public final RelativeLayout startLayout;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final RelativeLayout rootView;

  /**
   * Only bind calls this constructor, and only after it has found every child non-null, so every
   * field holds a view once an instance exists.
   */
  private FilemanagerFragmentPlayFileBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageButton captureButton, @NonNull ImageButton playButton,
      @NonNull ImageButton soundButton, @NonNull FrameLayout playWindow,
      @NonNull TextView captureAction, @NonNull TextView pauseAction,
      @NonNull TextView soundAction, @NonNull ConstraintLayout playerControlLayout,
      @NonNull ImageView flashView, @NonNull TextureView playView, @NonNull HUISlider seekBar,
      @NonNull LinearLayout seekLayout, @NonNull RelativeLayout startLayout,
      @NonNull ImageView videoCover, @NonNull RelativeLayout rootView) {
    this.rootLayout = rootLayout;
    this.landCaptureButton = captureButton;
    this.landPlayButton = playButton;
    this.landSoundButton = soundButton;
    this.playWindow = playWindow;
    this.playerActionCaptureButton = captureAction;
    this.playerActionPauseButton = pauseAction;
    this.playerActionSoundButton = soundAction;
    this.playerControlLayout = playerControlLayout;
    this.flashView = flashView;
    this.playerPlayView = playView;
    this.seekBar = seekBar;
    this.seekLayout = seekLayout;
    this.startLayout = startLayout;
    this.videoCover = videoCover;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FilemanagerFragmentPlayFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new layout root rather than the parent, while a
    // non-null parent still supplies layout parameters; the root is then added by hand when asked,
    // so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.filemanager_fragment_play_file, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must be non-null at that point.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilemanagerFragmentPlayFileBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // A labeled block: each failed lookup breaks out past the return, which leaves id set to the
    // view that was not found.
    missingId: {
      id = R.id.land_capture_button;
      ImageButton captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.land_play_button;
      ImageButton playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.land_sound_button;
      ImageButton soundButton = rootView.findViewById(id);
      if (soundButton == null) {
        break missingId;
      }

      id = R.id.play_window;
      FrameLayout playWindow = rootView.findViewById(id);
      if (playWindow == null) {
        break missingId;
      }

      id = R.id.player_action_capture_button;
      TextView captureAction = rootView.findViewById(id);
      if (captureAction == null) {
        break missingId;
      }

      id = R.id.player_action_pause_button;
      TextView pauseAction = rootView.findViewById(id);
      if (pauseAction == null) {
        break missingId;
      }

      id = R.id.player_action_sound_button;
      TextView soundAction = rootView.findViewById(id);
      if (soundAction == null) {
        break missingId;
      }

      id = R.id.player_control_layout;
      ConstraintLayout playerControlLayout = rootView.findViewById(id);
      if (playerControlLayout == null) {
        break missingId;
      }

      id = R.id.player_flash_view;
      ImageView flashView = rootView.findViewById(id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.player_play_view;
      TextureView playView = rootView.findViewById(id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      HUISlider seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_layout;
      LinearLayout seekLayout = rootView.findViewById(id);
      if (seekLayout == null) {
        break missingId;
      }

      id = R.id.startLayout;
      RelativeLayout startLayout = rootView.findViewById(id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.videoCover;
      ImageView videoCover = rootView.findViewById(id);
      if (videoCover == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      return new FilemanagerFragmentPlayFileBinding((RelativeLayout) rootView, captureButton,
          playButton, soundButton, playWindow, captureAction, pauseAction, soundAction,
          playerControlLayout, flashView, playView, seekBar, seekLayout, startLayout, videoCover,
          rootView1);
    }
    // getResourceName gives the full package:type/entry name, so a missing seek bar yields a
    // message ending in id/seek_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
