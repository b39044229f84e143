/*
 * Holds typed references to the views of the password-change layout: the old, new and confirm
 * password inputs with their wrapping layouts, a tip text, and a password-level name and
 * indicator. bind looks up each view under a root in a fixed order and fails with the resource
 * name of the first one it cannot find. inflate adds the layout's views into a parent and binds
 * from that parent. Callers read the public fields after either factory returns, and nothing is
 * looked up again later.
 */
package hik.isee.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import hik.isee.auth.R;
import hik.isee.auth.widget.PasswordLevelView;

public final class AuthLayoutModifyPasswordViewBinding implements ViewBinding {
  /**
   * Is whatever view bind was given; after inflate this is the parent group itself, not a newly
   * created child view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText confirmPwdEdit;

  @NonNull
  public final TextInputLayout confirmPwdEditLayout;

  @NonNull
  public final TextView modifyTipText;

  @NonNull
  public final TextInputEditText newPwdEdit;

  @NonNull
  public final TextInputLayout newPwdEditLayout;

  @NonNull
  public final TextInputEditText oldPwdEdit;

  @NonNull
  public final TextInputLayout oldPwdEditLayout;

  @NonNull
  public final TextView pwdLevelName;

  @NonNull
  public final PasswordLevelView pwdLevelView;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null.
   */
  private AuthLayoutModifyPasswordViewBinding(@NonNull View rootView,
      @NonNull TextInputEditText confirmPwdEdit, @NonNull TextInputLayout confirmPwdEditLayout,
      @NonNull TextView modifyTipText, @NonNull TextInputEditText newPwdEdit,
      @NonNull TextInputLayout newPwdEditLayout, @NonNull TextInputEditText oldPwdEdit,
      @NonNull TextInputLayout oldPwdEditLayout, @NonNull TextView pwdLevelName,
      @NonNull PasswordLevelView pwdLevelView) {
    this.rootView = rootView;
    this.confirmPwdEdit = confirmPwdEdit;
    this.confirmPwdEditLayout = confirmPwdEditLayout;
    this.modifyTipText = modifyTipText;
    this.newPwdEdit = newPwdEdit;
    this.newPwdEditLayout = newPwdEditLayout;
    this.oldPwdEdit = oldPwdEdit;
    this.oldPwdEditLayout = oldPwdEditLayout;
    this.pwdLevelName = pwdLevelName;
    this.pwdLevelView = pwdLevelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag: the two-argument inflate attaches the layout's views to
   * parent, and bind then searches from parent, so parent also becomes the root. The explicit
   * check turns a null parent into a NullPointerException with the message "parent" before any
   * inflating happens.
   */
  @NonNull
  public static AuthLayoutModifyPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.auth_layout_modify_password_view, parent);
    return bind(parent);
  }

  /**
   * rootView may be any view whose subtree holds all nine ids, since findViewById searches the
   * view itself and its descendants.
   */
  @NonNull
  public static AuthLayoutModifyPasswordViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Each lookup sets id first, so when a check breaks out, id still names the missing view. For
    // example, if newPwdEdit is absent, the error reports the newPwdEdit resource name and the
    // four views after it are never searched.
    missingId: {
      id = R.id.confirmPwdEdit;
      TextInputEditText confirmPwdEdit = rootView.findViewById(id);
      if (confirmPwdEdit == null) {
        break missingId;
      }

      id = R.id.confirmPwdEditLayout;
      TextInputLayout confirmPwdEditLayout = rootView.findViewById(id);
      if (confirmPwdEditLayout == null) {
        break missingId;
      }

      id = R.id.modifyTipText;
      TextView modifyTipText = rootView.findViewById(id);
      if (modifyTipText == null) {
        break missingId;
      }

      id = R.id.newPwdEdit;
      TextInputEditText newPwdEdit = rootView.findViewById(id);
      if (newPwdEdit == null) {
        break missingId;
      }

      id = R.id.newPwdEditLayout;
      TextInputLayout newPwdEditLayout = rootView.findViewById(id);
      if (newPwdEditLayout == null) {
        break missingId;
      }

      id = R.id.oldPwdEdit;
      TextInputEditText oldPwdEdit = rootView.findViewById(id);
      if (oldPwdEdit == null) {
        break missingId;
      }

      id = R.id.oldPwdEditLayout;
      TextInputLayout oldPwdEditLayout = rootView.findViewById(id);
      if (oldPwdEditLayout == null) {
        break missingId;
      }

      id = R.id.pwdLevelName;
      TextView pwdLevelName = rootView.findViewById(id);
      if (pwdLevelName == null) {
        break missingId;
      }

      id = R.id.pwdLevelView;
      PasswordLevelView pwdLevelView = rootView.findViewById(id);
      if (pwdLevelView == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded.
      return new AuthLayoutModifyPasswordViewBinding(rootView, confirmPwdEdit,
          confirmPwdEditLayout, modifyTipText, newPwdEdit, newPwdEditLayout, oldPwdEdit,
          oldPwdEditLayout, pwdLevelName, pwdLevelView);
    }
    // Turns the numeric id into its package:type/name form, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
