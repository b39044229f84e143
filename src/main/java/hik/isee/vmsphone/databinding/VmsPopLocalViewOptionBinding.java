/*
 * Holds typed references to the root ConstraintLayout and the delete and rename TextViews of the
 * vms_pop_local_view_option layout. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id and either returns a binding or throws, naming the first id
 * it did not find.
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
import hik.isee.vmsphone.R;

public final class VmsPopLocalViewOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView renameButton;

  private VmsPopLocalViewOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deleteButton, @NonNull TextView renameButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.renameButton = renameButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsPopLocalViewOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmsPopLocalViewOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView, so the inflated root is what gets bound rather
    // than the parent.
    View root = inflater.inflate(R.layout.vms_pop_local_view_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsPopLocalViewOptionBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out to the error path below, with id still holding the id that was
    // missing.
    missingId: {
      id = R.id.deleteButton;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.renameButton;
      TextView renameButton = rootView.findViewById(id);
      if (renameButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VmsPopLocalViewOptionBinding((ConstraintLayout) rootView, deleteButton,
          renameButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
