/*
 * Holds typed references to a nav bar, three text views, a SettingView and a logout button.
 * inflate always inflates without attaching, adds the root to parent by hand when attachToParent
 * is set, then passes it to bind. bind checks the ids in field order and throws
 * NullPointerException carrying the resource name of the first view it cannot find. A binding that
 * is returned therefore has every field non-null.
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
import hik.isee.auth.widget.SettingView;

/** Binds the views of R.layout.auth_activity_auth_secure, whose root is a LinearLayout. */
public final class AuthActivityAuthSecureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HUINavBar titlebar;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView mainAddressText;

  @NonNull
  public final TextView subAddressText;

  /**
   * Typed as SettingView, so the view under this id must be that class or a subclass; the lookup
   * result is cast on assignment and another type throws ClassCastException.
   */
  @NonNull
  public final SettingView modifySetting;

  @NonNull
  public final Button logoutButton;

  private AuthActivityAuthSecureBinding(@NonNull LinearLayout rootView, @NonNull HUINavBar titlebar, @NonNull TextView accountText, @NonNull TextView mainAddressText, @NonNull TextView subAddressText, @NonNull SettingView modifySetting, @NonNull Button logoutButton) {
    this.rootView = rootView;
    this.titlebar = titlebar;
    this.accountText = accountText;
    this.mainAddressText = mainAddressText;
    this.subAddressText = subAddressText;
    this.modifySetting = modifySetting;
    this.logoutButton = logoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthActivityAuthSecureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthActivityAuthSecureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams for the root; attachToParent true with a
    // null parent throws at addView, so attaching needs a real parent.
    View root = inflater.inflate(R.layout.auth_activity_auth_secure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthActivityAuthSecureBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it names the view that was
    // missing.
    missingId: {
      id = R.id.titlebar;
      HUINavBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.accountText;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.mainAddressText;
      TextView mainAddressText = rootView.findViewById(id);
      if (mainAddressText == null) {
        break missingId;
      }

      id = R.id.subAddressText;
      TextView subAddressText = rootView.findViewById(id);
      if (subAddressText == null) {
        break missingId;
      }

      id = R.id.modifySetting;
      SettingView modifySetting = rootView.findViewById(id);
      if (modifySetting == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is handed a root of
      // another type.
      return new AuthActivityAuthSecureBinding((LinearLayout) rootView, titlebar, accountText, mainAddressText, subAddressText, modifySetting, logoutButton);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
