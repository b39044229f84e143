/*
 * Gives the password-change screen typed fields for its nav bar, divider, title, confirm button
 * and ModifyPasswordView. inflate creates the layout without attaching, optionally adds it to
 * parent, and hands the root to bind. bind finds each id in turn and throws with the first missing
 * id's resource name, so a binding is only ever built with all five views present.
 */
package hik.isee.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import hik.common.hui.navbar.HUINavBar;
import hik.isee.auth.R;
import hik.isee.auth.ui.password.ModifyPasswordView;

/** Binds the views of R.layout.auth_activity_modify_pwd, whose root is a LinearLayout. */
public final class AuthActivityModifyPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HUINavBar titlebar;

  /**
   * Typed as plain View, so any view class placed under this id satisfies bind.
   */
  @NonNull
  public final View divideLine;

  @NonNull
  public final TextView changePwdTitle;

  @NonNull
  public final Button confirmButton;

  /**
   * ModifyPasswordView must be the tag class or a subclass, since the lookup result is cast on
   * assignment.
   */
  @NonNull
  public final ModifyPasswordView modifyPwdView;

  private AuthActivityModifyPwdBinding(@NonNull LinearLayout rootView, @NonNull HUINavBar titlebar, @NonNull View divideLine, @NonNull TextView changePwdTitle, @NonNull Button confirmButton, @NonNull ModifyPasswordView modifyPwdView) {
    this.rootView = rootView;
    this.titlebar = titlebar;
    this.divideLine = divideLine;
    this.changePwdTitle = changePwdTitle;
    this.confirmButton = confirmButton;
    this.modifyPwdView = modifyPwdView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no LayoutParams; use the
    // three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes LayoutParams here; attaching happens below by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.auth_activity_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthActivityModifyPwdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titlebar;
      HUINavBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.divideLine;
      View divideLine = rootView.findViewById(id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.changePwdTitle;
      TextView changePwdTitle = rootView.findViewById(id);
      if (changePwdTitle == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.modifyPwdView;
      ModifyPasswordView modifyPwdView = rootView.findViewById(id);
      if (modifyPwdView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new AuthActivityModifyPwdBinding((LinearLayout) rootView, titlebar, divideLine, changePwdTitle, confirmButton, modifyPwdView);
    }
    // The id left by the break is turned into its resource name, so the message names the view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
