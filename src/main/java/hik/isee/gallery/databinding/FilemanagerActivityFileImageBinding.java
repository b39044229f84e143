/*
 * Binds the image viewer screen to its layout: a RelativeLayout root and six child views found by
 * id. inflate creates the view tree without attaching it, adds it to the parent when asked, then
 * passes it to bind. bind looks up each id in a fixed order. The first one absent ends the lookup
 * and is reported by resource name in a NullPointerException. All fields are final and set only
 * from bind through the private constructor.
 */
package hik.isee.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.gallery.R;
import hik.isee.gallery.R;
import hik.isee.gallery.widget.HackyViewPager;

/**
 * A view binding for the filemanager_activity_file_image.xml layout file.
 */
public final class FilemanagerActivityFileImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomToolLayout;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final HUINavBar fileTitleBar;

  @NonNull
  public final TextView imagePageText;

  @NonNull
  public final HackyViewPager imagesViewpager;

  @NonNull
  public final TextView shareTextView;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists.
   */
  private FilemanagerActivityFileImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomToolLayout,
      @NonNull TextView deleteTextView, @NonNull HUINavBar fileTitleBar,
      @NonNull TextView imagePageText, @NonNull HackyViewPager imagesViewpager,
      @NonNull TextView shareTextView) {
    this.rootView = rootView;
    this.bottomToolLayout = bottomToolLayout;
    this.deleteTextView = deleteTextView;
    this.fileTitleBar = fileTitleBar;
    this.imagePageText = imagePageText;
    this.imagesViewpager = imagesViewpager;
    this.shareTextView = shareTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and returns a binding of type
   * FilemanagerActivityFileImageBinding
   */
  @NonNull
  public static FilemanagerActivityFileImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and returns a binding of type
   * FilemanagerActivityFileImageBinding
   */
  @NonNull
  public static FilemanagerActivityFileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added, so the returned root is the inflated view,
    // not the parent. With attachToParent true, the parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.filemanager_activity_file_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given root view to the layout and returns and instance of FilemanagerActivityFileImageBinding
   */
  @NonNull
  public static FilemanagerActivityFileImageBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names exactly the view that was missing.
    int id;
    // Any break leaves this labelled block and skips the return, falling through to the exception
    // below.
    missingId: {
      id = R.id.bottom_tool_layout;
      ConstraintLayout bottomToolLayout = rootView.findViewById(id);
      if (bottomToolLayout == null) {
        break missingId;
      }

      id = R.id.delete_text_view;
      TextView deleteTextView = rootView.findViewById(id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.file_title_bar;
      HUINavBar fileTitleBar = rootView.findViewById(id);
      if (fileTitleBar == null) {
        break missingId;
      }

      id = R.id.image_page_text;
      TextView imagePageText = rootView.findViewById(id);
      if (imagePageText == null) {
        break missingId;
      }

      id = R.id.images_viewpager;
      HackyViewPager imagesViewpager = rootView.findViewById(id);
      if (imagesViewpager == null) {
        break missingId;
      }

      id = R.id.share_text_view;
      TextView shareTextView = rootView.findViewById(id);
      if (shareTextView == null) {
        break missingId;
      }

      // The cast assumes the bound view is the layout's RelativeLayout root; binding any other
      // view type throws ClassCastException.
      return new FilemanagerActivityFileImageBinding((RelativeLayout) rootView,
          bottomToolLayout, deleteTextView, fileTitleBar, imagePageText, imagesViewpager,
          shareTextView);
    }
    // getResourceName gives the full package, type and entry name, which makes the missing view
    // easy to locate in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
