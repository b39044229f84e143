/*
 * Binds the views of the about screen layout to typed fields. Either inflate overload builds the
 * layout with no parent attachment, adds it to the parent itself if asked, and hands the root to
 * bind, which looks up each required view by id in a fixed order. If all twelve are found, the
 * private constructor stores them with the root. The first missing id instead ends the lookup with
 * a NullPointerException naming that resource.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.portal.R;
import hik.isee.portal.widget.SettingView;

public final class PortalActivityAboutBinding implements ViewBinding {
  /**
   * The layout's root, exposed only through getRoot; every other field is looked up from it by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingView functionEntry;

  @NonNull
  public final SettingView openSourceEntry;

  @NonNull
  public final SettingView permissionExplainEntry;

  @NonNull
  public final SettingView privacyEntry;

  @NonNull
  public final LinearLayout qrcodeBg;

  @NonNull
  public final ImageView qrcodeImage;

  @NonNull
  public final SettingView softwareEntry;

  @NonNull
  public final SettingView starEntry;

  @NonNull
  public final SettingView thirdServiceEntry;

  @NonNull
  public final HUINavBar titlebar;

  @NonNull
  public final SettingView updateEntry;

  @NonNull
  public final TextView versionText;

  private PortalActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull SettingView functionEntry, @NonNull SettingView openSourceEntry,
      @NonNull SettingView permissionExplainEntry, @NonNull SettingView privacyEntry,
      @NonNull LinearLayout qrcodeBg, @NonNull ImageView qrcodeImage,
      @NonNull SettingView softwareEntry, @NonNull SettingView starEntry,
      @NonNull SettingView thirdServiceEntry, @NonNull HUINavBar titlebar,
      @NonNull SettingView updateEntry, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.functionEntry = functionEntry;
    this.openSourceEntry = openSourceEntry;
    this.permissionExplainEntry = permissionExplainEntry;
    this.privacyEntry = privacyEntry;
    this.qrcodeBg = qrcodeBg;
    this.qrcodeImage = qrcodeImage;
    this.softwareEntry = softwareEntry;
    this.starEntry = starEntry;
    this.thirdServiceEntry = thirdServiceEntry;
    this.titlebar = titlebar;
    this.updateEntry = updateEntry;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static PortalActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent for the root's layout params
    // while attachment stays under this method's control.
    View root = inflater.inflate(R.layout.portal_activity_about, parent, false);
    // With attachToParent true, parent must be non-null despite @Nullable, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view tree whose root is a LinearLayout holding these ids, not
   * only on views made by inflate.
   */
  @NonNull
  public static PortalActivityAboutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.functionEntry;
      SettingView functionEntry = rootView.findViewById(id);
      if (functionEntry == null) {
        break missingId;
      }

      id = R.id.openSourceEntry;
      SettingView openSourceEntry = rootView.findViewById(id);
      if (openSourceEntry == null) {
        break missingId;
      }

      id = R.id.permissionExplainEntry;
      SettingView permissionExplainEntry = rootView.findViewById(id);
      if (permissionExplainEntry == null) {
        break missingId;
      }

      id = R.id.privacyEntry;
      SettingView privacyEntry = rootView.findViewById(id);
      if (privacyEntry == null) {
        break missingId;
      }

      id = R.id.qrcodeBg;
      LinearLayout qrcodeBg = rootView.findViewById(id);
      if (qrcodeBg == null) {
        break missingId;
      }

      id = R.id.qrcodeImage;
      ImageView qrcodeImage = rootView.findViewById(id);
      if (qrcodeImage == null) {
        break missingId;
      }

      id = R.id.softwareEntry;
      SettingView softwareEntry = rootView.findViewById(id);
      if (softwareEntry == null) {
        break missingId;
      }

      id = R.id.starEntry;
      SettingView starEntry = rootView.findViewById(id);
      if (starEntry == null) {
        break missingId;
      }

      id = R.id.thirdServiceEntry;
      SettingView thirdServiceEntry = rootView.findViewById(id);
      if (thirdServiceEntry == null) {
        break missingId;
      }

      id = R.id.titlebar;
      HUINavBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.updateEntry;
      SettingView updateEntry = rootView.findViewById(id);
      if (updateEntry == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a LinearLayout; the id
      // checks above do not cover that case.
      return new PortalActivityAboutBinding((LinearLayout) rootView, functionEntry, openSourceEntry,
          permissionExplainEntry, privacyEntry, qrcodeBg, qrcodeImage, softwareEntry, starEntry,
          thirdServiceEntry, titlebar, updateEntry, versionText);
    }
    // Turns the numeric id into its full resource name, so a missing version text, for example,
    // gives a message ending in id/versionText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
