/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its eleven child views as
 * typed public fields, so callers don't have to look them up again. The static bind method is the
 * only way to build an instance. It searches the given root for each id in a fixed order and calls
 * the private constructor only when every one is found. A missing view becomes a
 * NullPointerException naming the resource, so this class and the layout must change together.
 * getRoot hands back the same root that bind received.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.round.RoundEditText;
import hik.isee.elsphone.R;

public final class ElsFragmentAppointUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView hintText;

  /**
   * A ConstraintLayout Group, so changing its visibility also applies to every view it references
   * in the layout.
   */
  @NonNull
  public final Group historyGroup;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final RecyclerView keyRecycler;

  @NonNull
  public final RoundEditText searchEdit;

  @NonNull
  public final RelativeLayout selectedUsersButton;

  @NonNull
  public final HUINavBar titleBar;

  @NonNull
  public final RecyclerView userRecycler;

  @NonNull
  public final TextView usersText;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ElsFragmentAppointUserBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView clearButton, @NonNull TextView emptyView, @NonNull TextView hintText,
      @NonNull Group historyGroup, @NonNull TextView historyText, @NonNull RecyclerView keyRecycler,
      @NonNull RoundEditText searchEdit, @NonNull RelativeLayout selectedUsersButton,
      @NonNull HUINavBar titleBar, @NonNull RecyclerView userRecycler,
      @NonNull TextView usersText) {
    this.rootLayout = rootLayout;
    this.clearButton = clearButton;
    this.emptyView = emptyView;
    this.hintText = hintText;
    this.historyGroup = historyGroup;
    this.historyText = historyText;
    this.keyRecycler = keyRecycler;
    this.searchEdit = searchEdit;
    this.selectedUsersButton = selectedUsersButton;
    this.titleBar = titleBar;
    this.userRecycler = userRecycler;
    this.usersText = usersText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ElsFragmentAppointUserBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and is reported by its resource name.
    int id;
    // Each step assigns id before its lookup, so after a break id names the view that was absent;
    // for example, with searchEdit missing, the first six lookups pass and the message carries the
    // name of R.id.searchEdit.
    missingId: {
      id = R.id.clearButton;
      ImageView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.history_group;
      Group historyGroup = rootView.findViewById(id);
      if (historyGroup == null) {
        break missingId;
      }

      id = R.id.history_text;
      TextView historyText = rootView.findViewById(id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.keyRecycler;
      RecyclerView keyRecycler = rootView.findViewById(id);
      if (keyRecycler == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      RoundEditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.selectedUsersButton;
      RelativeLayout selectedUsersButton = rootView.findViewById(id);
      if (selectedUsersButton == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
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

      // The cast runs only after all eleven lookups succeed, so a root of another type fails here
      // with a ClassCastException rather than the missing-view message.
      return new ElsFragmentAppointUserBinding((ConstraintLayout) rootView, clearButton, emptyView,
          hintText, historyGroup, historyText, keyRecycler, searchEdit, selectedUsersButton,
          titleBar, userRecycler, usersText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
