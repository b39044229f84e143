/*
 * Binds the photo page layout, which holds a loading indicator, a FixPhotoView, a play button and
 * a VideoView under a ConstraintLayout root. bind resolves them by id in that order and constructs
 * the binding only when all are found. Otherwise it throws a NullPointerException with the
 * resource name of the first id that was not found.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.LoadingView;
import hik.isee.elsphone.R;
import hik.isee.elsphone.widgets.FixPhotoView;

public final class ElsFragmentPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final FixPhotoView photoView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final VideoView videoView;

  private ElsFragmentPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingView loadingView, @NonNull FixPhotoView photoView,
      @NonNull ImageView playButton, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.photoView = photoView;
    this.playButton = playButton;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The given root must be a ConstraintLayout and must contain all four ids; otherwise the call
   * throws instead of returning.
   */
  @NonNull
  public static ElsFragmentPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingView;
      LoadingView loadingView = (LoadingView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.photoView;
      FixPhotoView photoView = (FixPhotoView) rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = (ImageView) rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = (VideoView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when each lookup succeeded, so no field of the binding is null.
      return new ElsFragmentPhotoBinding((ConstraintLayout) rootView, loadingView, photoView,
          playButton, videoView);
    }
    // Because lookups stop at the first null, if both loadingView and videoView were absent, only
    // the loadingView id would be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
