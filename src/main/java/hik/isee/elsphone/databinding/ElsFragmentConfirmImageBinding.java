/*
 * Binds a ConstraintLayout-rooted layout holding a PhotoView and a VideoView, three TextView
 * buttons, a background view and a FrameLayout title bar. bind looks up the seven child ids in
 * order and throws a NullPointerException naming the first one absent. Otherwise it builds the
 * binding through the private constructor, and getRoot returns the root given to bind.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

import hik.isee.elsphone.R;

public final class ElsFragmentConfirmImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Filled from R.id.bg, so the field name differs from its id; search the layout for bg, not
   * background.
   */
  @NonNull
  public final View background;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView deleteButton;

  /**
   * A PhotoView from the PhotoView library; binding only finds it and sets nothing on it.
   */
  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final VideoView videoView;

  private ElsFragmentConfirmImageBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View background, @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull TextView deleteButton, @NonNull PhotoView photoView, @NonNull FrameLayout titleBar,
      @NonNull VideoView videoView) {
    this.rootLayout = rootLayout;
    this.background = background;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.deleteButton = deleteButton;
    this.photoView = photoView;
    this.titleBar = titleBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ElsFragmentConfirmImageBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and is reported by its resource name.
    int id;
    // For example, with deleteButton missing, the bg, cancelButton and confirmButton lookups pass
    // and the message names deleteButton.
    missingId: {
      id = R.id.bg;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast of the root throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ElsFragmentConfirmImageBinding((ConstraintLayout) rootView, background,
          cancelButton, confirmButton, deleteButton, photoView, titleBar, videoView);
    }
    // The numeric id is turned into its resource name so the exception text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
