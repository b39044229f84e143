/*
 * Binds the popup layout's three text buttons, for capture, collect and delete, to typed fields.
 * Unlike a binding bound to its parent, inflate creates a standalone root, optionally adds it to a
 * parent, and then binds that new root. getRoot is therefore the popup's own ConstraintLayout.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsWindowPopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView capturePopButton;

  @NonNull
  public final TextView collectPopButton;

  @NonNull
  public final TextView deletePopButton;

  private VmsWindowPopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView capturePopButton, @NonNull TextView collectPopButton,
      @NonNull TextView deletePopButton) {
    this.rootView = rootView;
    this.capturePopButton = capturePopButton;
    this.collectPopButton = collectPopButton;
    this.deletePopButton = deletePopButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsWindowPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_* attributes have no parent
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmsWindowPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root rather than parent, while still
    // letting parent shape its layout params. Attachment, if requested, happens next through
    // addView, so bind always receives the popup root.
    View root = inflater.inflate(R.layout.vms_window_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsWindowPopBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the first of the three buttons
    // that is missing.
    missingId: {
      id = R.id.capturePopButton;
      TextView capturePopButton = rootView.findViewById(id);
      if (capturePopButton == null) {
        break missingId;
      }

      id = R.id.collectPopButton;
      TextView collectPopButton = rootView.findViewById(id);
      if (collectPopButton == null) {
        break missingId;
      }

      id = R.id.deletePopButton;
      TextView deletePopButton = rootView.findViewById(id);
      if (deletePopButton == null) {
        break missingId;
      }

      // The cast needs the popup's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new VmsWindowPopBinding((ConstraintLayout) rootView, capturePopButton,
          collectPopButton, deletePopButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
