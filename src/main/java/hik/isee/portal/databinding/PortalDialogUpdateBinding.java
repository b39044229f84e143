/*
 * Binds the two text views of the update dialog layout to typed fields. inflate builds the view
 * tree and passes its root to bind. bind finds each required child by id and either returns a
 * binding or throws an exception that names the first child it could not find.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.portal.R;

public final class PortalDialogUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView updateContentText;

  @NonNull
  public final TextView versionTitle;

  private PortalDialogUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView updateContentText, @NonNull TextView versionTitle) {
    this.rootView = rootView;
    this.updateContentText = updateContentText;
    this.versionTitle = versionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params that suit that parent, and
    // addView then attaches it by hand. Because of this, attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.portal_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortalDialogUpdateBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the failure message can name the missing view.
    int id;
    // A break skips the return and goes to the throw below, with id still set to the view that was
    // missing.
    missingId: {
      id = R.id.updateContentText;
      TextView updateContentText = rootView.findViewById(id);
      if (updateContentText == null) {
        break missingId;
      }

      id = R.id.versionTitle;
      TextView versionTitle = rootView.findViewById(id);
      if (versionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new PortalDialogUpdateBinding((ConstraintLayout) rootView, updateContentText,
          versionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
