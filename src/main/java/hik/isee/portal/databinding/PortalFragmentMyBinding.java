/*
 * Binds the portal_fragment_my layout, whose root is a NestedScrollView, to typed fields. These
 * cover the user name and login address texts, four SettingView entries, a module container and an
 * inner ConstraintLayout. inflate builds the tree unattached and passes its root to bind. bind
 * looks up eight child ids in a fixed order and throws an exception that names the first missing
 * one. On success all nine views, the root included, are stored in final fields by the private
 * constructor.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import hik.isee.portal.R;
import hik.isee.portal.widget.SettingView;

public final class PortalFragmentMyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SettingView aboutEntry;

  @NonNull
  public final SettingView helpEntry;

  @NonNull
  public final SettingView issueEntry;

  @NonNull
  public final TextView loginAddressText;

  @NonNull
  public final LinearLayout moduleItemContainer;

  @NonNull
  public final ConstraintLayout myLayout;

  @NonNull
  public final SettingView settingEntry;

  @NonNull
  public final TextView userNameText;

  private PortalFragmentMyBinding(@NonNull NestedScrollView rootView,
      @NonNull SettingView aboutEntry, @NonNull SettingView helpEntry,
      @NonNull SettingView issueEntry, @NonNull TextView loginAddressText,
      @NonNull LinearLayout moduleItemContainer, @NonNull ConstraintLayout myLayout,
      @NonNull SettingView settingEntry, @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.aboutEntry = aboutEntry;
    this.helpEntry = helpEntry;
    this.issueEntry = issueEntry;
    this.loginAddressText = loginAddressText;
    this.moduleItemContainer = moduleItemContainer;
    this.myLayout = myLayout;
    this.settingEntry = settingEntry;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalFragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and attachToParent true needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.portal_fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortalFragmentMyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the failure message can name the missing view.
    int id;
    missingId: {
      // The order only affects the message: if aboutEntry and userNameText are both absent, the
      // exception names aboutEntry because its check runs first.
      id = R.id.aboutEntry;
      SettingView aboutEntry = rootView.findViewById(id);
      if (aboutEntry == null) {
        break missingId;
      }

      id = R.id.helpEntry;
      SettingView helpEntry = rootView.findViewById(id);
      if (helpEntry == null) {
        break missingId;
      }

      id = R.id.issueEntry;
      SettingView issueEntry = rootView.findViewById(id);
      if (issueEntry == null) {
        break missingId;
      }

      id = R.id.loginAddressText;
      TextView loginAddressText = rootView.findViewById(id);
      if (loginAddressText == null) {
        break missingId;
      }

      id = R.id.moduleItemContainer;
      LinearLayout moduleItemContainer = rootView.findViewById(id);
      if (moduleItemContainer == null) {
        break missingId;
      }

      // The id here is R.id.my while the field is myLayout, and the failure message shows the id's
      // resource name, not the field name.
      id = R.id.my;
      ConstraintLayout myLayout = rootView.findViewById(id);
      if (myLayout == null) {
        break missingId;
      }

      id = R.id.settingEntry;
      SettingView settingEntry = rootView.findViewById(id);
      if (settingEntry == null) {
        break missingId;
      }

      id = R.id.userNameText;
      TextView userNameText = rootView.findViewById(id);
      if (userNameText == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView, and otherwise ClassCastException is
      // thrown after all eight lookups have passed.
      return new PortalFragmentMyBinding((NestedScrollView) rootView, aboutEntry, helpEntry,
          issueEntry, loginAddressText, moduleItemContainer, myLayout, settingEntry, userNameText);
    }
    // getResourceName gives the qualified name of the id set by the last assignment before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
