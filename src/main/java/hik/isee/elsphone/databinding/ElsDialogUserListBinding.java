/*
 * Binds the els_dialog_user_list layout, a selected-users button area, a user RecyclerView and a
 * text label, to typed final fields. inflate builds the layout unattached, attaches it when asked,
 * and delegates to bind. bind looks up three child IDs in order and throws NullPointerException
 * naming the first one missing. The root must be a RelativeLayout.
 */
package hik.isee.elsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.isee.elsphone.R;

public final class ElsDialogUserListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout selectedUsersButton;

  @NonNull
  public final RecyclerView userRecycler;

  @NonNull
  public final TextView usersText;

  private ElsDialogUserListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout selectedUsersButton, @NonNull RecyclerView userRecycler,
      @NonNull TextView usersText) {
    this.rootView = rootView;
    this.selectedUsersButton = selectedUsersButton;
    this.userRecycler = userRecycler;
    this.usersText = usersText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElsDialogUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElsDialogUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself; it is then added to the parent
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.els_dialog_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElsDialogUserListBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks straight to the throw; if userRecycler is absent, id is
    // R.id.userRecycler and usersText is never looked up.
    missingId: {
      id = R.id.selectedUsersButton;
      RelativeLayout selectedUsersButton = rootView.findViewById(id);
      if (selectedUsersButton == null) {
        break missingId;
      }

      id = R.id.userRecycler;
      RecyclerView userRecycler = rootView.findViewById(id);
      if (userRecycler == null) {
        break missingId;
      }

      id = R.id.usersText;
      TextView usersText = rootView.findViewById(id);
      if (usersText == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new ElsDialogUserListBinding((RelativeLayout) rootView, selectedUsersButton,
          userRecycler, usersText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
