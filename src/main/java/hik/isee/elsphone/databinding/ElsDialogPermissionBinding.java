/*
 * Binds the els_dialog_permission layout, a content text, two dividers and two round-text buttons,
 * to typed final fields. inflate creates the layout unattached, adds it to the parent when
 * requested, then passes it to bind. bind finds five child IDs in order and throws
 * NullPointerException with the resource name of the first one missing. The root must be a
 * ConstraintLayout for the final cast.
 */
package hik.isee.elsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.elsphone.R;

public final class ElsDialogPermissionBinding implements ViewBinding {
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

  private ElsDialogPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull View divider, @NonNull View divider2,
      @NonNull RoundTextView leftButton, @NonNull RoundTextView rightButton) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.divider = divider;
    this.divider2 = divider2;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElsDialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent and no attachment; the caller receives a standalone root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElsDialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so the returned view is the layout root; it is
    // added to the parent separately, and attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.els_dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElsDialogPermissionBinding bind(@NonNull View rootView) {
    // Records which ID is being checked, so the failure path can report it.
    int id;
    // Any null lookup breaks out here to the throw; if contentText and both dividers exist but
    // leftButton does not, the message names leftButton and rightButton is never searched.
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

      // Runs only after all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ElsDialogPermissionBinding((ConstraintLayout) rootView, contentText, divider,
          divider2, leftButton, rightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
