/*
 * Binds the views of a layout that shows a picture entry and a video entry, each with a
 * background, icon, label and count text, plus a bottom background. inflate places the layout's
 * children directly into the given parent and then binds the parent itself, so the parent serves
 * as the root and getRoot returns it. bind finds each child by ID from that root and throws on the
 * first one it cannot find.
 */
package hik.isee.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.isee.gallery.R;

public final class FilemanagerViewFileManagerMeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomBg;

  @NonNull
  public final ImageView picIcon;

  @NonNull
  public final TextView picNumText;

  @NonNull
  public final TextView picText;

  @NonNull
  public final View pictureBg;

  @NonNull
  public final View videoBg;

  @NonNull
  public final ImageView videoIcon;

  @NonNull
  public final TextView videoNumText;

  @NonNull
  public final TextView videoText;

  /**
   * Reached only from bind once all nine children are found, so each field is non-null.
   */
  private FilemanagerViewFileManagerMeBinding(@NonNull View rootView, @NonNull View bottomBg,
      @NonNull ImageView picIcon, @NonNull TextView picNumText, @NonNull TextView picText,
      @NonNull View pictureBg, @NonNull View videoBg, @NonNull ImageView videoIcon,
      @NonNull TextView videoNumText, @NonNull TextView videoText) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.picIcon = picIcon;
    this.picNumText = picNumText;
    this.picText = picText;
    this.pictureBg = pictureBg;
    this.videoBg = videoBg;
    this.videoIcon = videoIcon;
    this.videoNumText = videoNumText;
    this.videoText = videoText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FilemanagerViewFileManagerMeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // message naming the argument before inflation is tried.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the layout to parent and returns
    // parent, so binding parent finds the new children inside it.
    inflater.inflate(R.layout.filemanager_view_file_manager_me, parent);
    return bind(parent);
  }

  @NonNull
  public static FilemanagerViewFileManagerMeBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still naming the view just searched for;
    // a missing videoIcon, for example, skips the remaining lookups and reaches the throw below.
    missingId: {
      id = R.id.bottomBg;
      View bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.picIcon;
      ImageView picIcon = rootView.findViewById(id);
      if (picIcon == null) {
        break missingId;
      }

      id = R.id.picNumText;
      TextView picNumText = rootView.findViewById(id);
      if (picNumText == null) {
        break missingId;
      }

      id = R.id.picText;
      TextView picText = rootView.findViewById(id);
      if (picText == null) {
        break missingId;
      }

      id = R.id.pictureBg;
      View pictureBg = rootView.findViewById(id);
      if (pictureBg == null) {
        break missingId;
      }

      id = R.id.videoBg;
      View videoBg = rootView.findViewById(id);
      if (videoBg == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = rootView.findViewById(id);
      if (videoIcon == null) {
        break missingId;
      }

      id = R.id.videoNumText;
      TextView videoNumText = rootView.findViewById(id);
      if (videoNumText == null) {
        break missingId;
      }

      id = R.id.videoText;
      TextView videoText = rootView.findViewById(id);
      if (videoText == null) {
        break missingId;
      }

      return new FilemanagerViewFileManagerMeBinding(rootView, bottomBg, picIcon, picNumText,
          picText, pictureBg, videoBg, videoIcon, videoNumText, videoText);
    }
    // Turns the failing ID into its full resource name, such as one ending in id/videoIcon, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
