/*
 * Binds the app management screen layout to typed fields. The inflate overloads build the layout
 * without attaching it, add it to the parent only on request, and pass the root to bind. bind
 * looks up eight child views by id in order and throws a NullPointerException naming the first
 * missing id. It does not look up the content layout, which is the root view itself.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.portal.R;

public final class PortalActivityAppManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allAppRecyclerView;

  /**
   * Typed as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View allAppTitleBg;

  @NonNull
  public final TextView allAppTitleText;

  /**
   * Same object as rootView and getRoot, since bind assigns the cast root here rather than looking
   * it up.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView editText;

  @NonNull
  public final RecyclerView myAppRecyclerView;

  @NonNull
  public final View myAppTitleBg;

  @NonNull
  public final TextView myAppTitleText;

  @NonNull
  public final HUINavBar titlebar;

  private PortalActivityAppManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allAppRecyclerView, @NonNull View allAppTitleBg,
      @NonNull TextView allAppTitleText, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView editText, @NonNull RecyclerView myAppRecyclerView,
      @NonNull View myAppTitleBg, @NonNull TextView myAppTitleText, @NonNull HUINavBar titlebar) {
    this.rootView = rootView;
    this.allAppRecyclerView = allAppRecyclerView;
    this.allAppTitleBg = allAppTitleBg;
    this.allAppTitleText = allAppTitleText;
    this.contentLayout = contentLayout;
    this.editText = editText;
    this.myAppRecyclerView = myAppRecyclerView;
    this.myAppTitleBg = myAppTitleBg;
    this.myAppTitleText = myAppTitleText;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalActivityAppManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalActivityAppManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; the attachToParent branch
    // then adds it, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.portal_activity_app_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the given view to be the ConstraintLayout root of this layout; a different root type
   * fails at the casts with ClassCastException even when all ids are present.
   */
  @NonNull
  public static PortalActivityAppManageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.allAppRecyclerView;
      RecyclerView allAppRecyclerView = rootView.findViewById(id);
      if (allAppRecyclerView == null) {
        break missingId;
      }

      id = R.id.allAppTitleBg;
      View allAppTitleBg = rootView.findViewById(id);
      if (allAppTitleBg == null) {
        break missingId;
      }

      id = R.id.allAppTitleText;
      TextView allAppTitleText = rootView.findViewById(id);
      if (allAppTitleText == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.myAppRecyclerView;
      RecyclerView myAppRecyclerView = rootView.findViewById(id);
      if (myAppRecyclerView == null) {
        break missingId;
      }

      id = R.id.myAppTitleBg;
      View myAppTitleBg = rootView.findViewById(id);
      if (myAppTitleBg == null) {
        break missingId;
      }

      id = R.id.myAppTitleText;
      TextView myAppTitleText = rootView.findViewById(id);
      if (myAppTitleText == null) {
        break missingId;
      }

      // Cast here, before the titlebar check, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when the titlebar id is missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.titlebar;
      HUINavBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      return new PortalActivityAppManageBinding((ConstraintLayout) rootView, allAppRecyclerView,
          allAppTitleBg, allAppTitleText, contentLayout, editText, myAppRecyclerView, myAppTitleBg,
          myAppTitleText, titlebar);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null;
    // getResourceName turns it into a readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
