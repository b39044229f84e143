/*
 * Binds the delete dialog layout to a ConstraintLayout root plus a title, a content text, two
 * dividers and two round buttons. inflate creates the tree unattached, adds it to a parent only on
 * request, and hands it to bind. bind checks the ids in order and stops at the first missing one.
 * It then throws a NullPointerException naming that id, so a partly matching layout never yields a
 * binding.
 */
package hik.isee.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.gallery.R;
import hik.isee.gallery.R;

/**
 * A view binding for the filemanager_dialog_delete.xml layout file.
 */
public final class FilemanagerDialogDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final RoundTextView leftButton;

  @NonNull
  public final RoundTextView rightButton;

  @NonNull
  public final TextView title;

  /**
   * Reachable only from bind, so each field is known to be non-null once a binding exists.
   */
  private FilemanagerDialogDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull View divider,
      @NonNull View divider2, @NonNull RoundTextView leftButton, @NonNull RoundTextView rightButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.divider = divider;
    this.divider2 = divider2;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and returns a binding of type FilemanagerDialogDeleteBinding
   */
  @NonNull
  public static FilemanagerDialogDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and returns a binding of type FilemanagerDialogDeleteBinding
   */
  @NonNull
  public static FilemanagerDialogDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the dialog view as the returned root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.filemanager_dialog_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given root view to the layout and returns and instance of FilemanagerDialogDeleteBinding
   */
  @NonNull
  public static FilemanagerDialogDeleteBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception path can report which id failed.
    int id;
    // A break from any check jumps past the return to the exception at the end.
    missingId: {
      id = R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.leftButton;
      RoundTextView leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      RoundTextView rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; another root type throws ClassCastException.
      return new FilemanagerDialogDeleteBinding((ConstraintLayout) rootView, contentText,
          divider, divider2, leftButton, rightButton, title);
    }
    // The reported name includes package and type, not just the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
