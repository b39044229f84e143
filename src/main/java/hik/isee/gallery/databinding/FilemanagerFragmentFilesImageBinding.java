/*
 * Binds a single image page layout: a FrameLayout root holding one PhotoView. inflate creates the
 * view unattached, adds it to the parent if asked, and calls bind. bind throws a
 * NullPointerException naming photo_view when that view is absent.
 */
package hik.isee.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

import hik.isee.gallery.R;
import hik.isee.gallery.R;

/**
 * A view binding for the filemanager_fragment_files_image.xml layout file.
 */
public final class FilemanagerFragmentFilesImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  private FilemanagerFragmentFilesImageBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and returns a binding of type FilemanagerFragmentFilesImageBinding
   */
  @NonNull
  public static FilemanagerFragmentFilesImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the FrameLayout itself is returned. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.filemanager_fragment_files_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given root view to the layout and returns and instance of FilemanagerFragmentFilesImageBinding
   */
  @NonNull
  public static FilemanagerFragmentFilesImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required view, so a failure message here always names this id.
      id = R.id.photo_view;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      // Casting requires the root to be a FrameLayout; another root type throws
      // ClassCastException.
      return new FilemanagerFragmentFilesImageBinding((FrameLayout) rootView, photoView);
    }
    // Reached only when the PhotoView lookup breaks out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
