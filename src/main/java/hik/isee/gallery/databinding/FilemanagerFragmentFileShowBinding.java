/*
 * Binds the file list fragment layout to a ConstraintLayout root and seven children: a delete
 * layout and button, an empty view, a progress bar, a nav bar, a share button and a thumbnail
 * RecyclerView. Only the inflate with a parent is offered; it inflates unattached, optionally adds
 * the view, then calls bind. bind finds each id in a fixed order and throws a NullPointerException
 * naming the first one that is absent. Fields are final and set once by the private constructor.
 */
package hik.isee.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.EmptyView;
import hik.isee.gallery.R;
import hik.isee.gallery.R;

/**
 * A view binding for the filemanager_fragment_file_show.xml layout file.
 */
public final class FilemanagerFragmentFileShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout delLayout;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final EmptyView emptyPictureText;

  @NonNull
  public final ProgressBar fileProgress;

  @NonNull
  public final HUINavBar fileTitleBar;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final RecyclerView thumbPictureListView;

  /**
   * Parameters deleteButton and shareButton are stored in fields named deleteBtn and shareBtn;
   * callers read the field names.
   */
  private FilemanagerFragmentFileShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout delLayout,
      @NonNull TextView deleteButton, @NonNull EmptyView emptyPictureText,
      @NonNull ProgressBar fileProgress, @NonNull HUINavBar fileTitleBar,
      @NonNull TextView shareButton, @NonNull RecyclerView thumbPictureListView) {
    this.rootView = rootView;
    this.delLayout = delLayout;
    this.deleteBtn = deleteButton;
    this.emptyPictureText = emptyPictureText;
    this.fileProgress = fileProgress;
    this.fileTitleBar = fileTitleBar;
    this.shareBtn = shareButton;
    this.thumbPictureListView = thumbPictureListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and returns a binding of type FilemanagerFragmentFileShowBinding
   */
  @NonNull
  public static FilemanagerFragmentFileShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but not attaching lets the layout params come from the parent type, and
    // returns the fragment's own root.
    View root = inflater.inflate(R.layout.filemanager_fragment_file_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given root view to the layout and returns and instance of FilemanagerFragmentFileShowBinding
   */
  @NonNull
  public static FilemanagerFragmentFileShowBinding bind(@NonNull View rootView) {
    // Keeps the most recent id tried, which is the one reported when a lookup fails.
    int id;
    // Every failed lookup breaks out here, so only a layout with all seven views reaches the
    // constructor.
    missingId: {
      id = R.id.delLayout;
      ConstraintLayout delLayout = rootView.findViewById(id);
      if (delLayout == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.empty_picture_text;
      EmptyView emptyPictureText = rootView.findViewById(id);
      if (emptyPictureText == null) {
        break missingId;
      }

      id = R.id.file_progress;
      ProgressBar fileProgress = rootView.findViewById(id);
      if (fileProgress == null) {
        break missingId;
      }

      id = R.id.file_title_bar;
      HUINavBar fileTitleBar = rootView.findViewById(id);
      if (fileTitleBar == null) {
        break missingId;
      }

      id = R.id.share_btn;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.thumb_picture_list_view;
      RecyclerView thumbPictureListView = rootView.findViewById(id);
      if (thumbPictureListView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FilemanagerFragmentFileShowBinding((ConstraintLayout) rootView, delLayout,
          deleteButton, emptyPictureText, fileProgress, fileTitleBar, shareButton,
          thumbPictureListView);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
