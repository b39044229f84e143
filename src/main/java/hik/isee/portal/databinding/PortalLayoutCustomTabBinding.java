/*
 * Binds a custom tab layout that is merged into a container supplied by the caller, giving typed
 * access to its icon, message badge and title. inflate adds the layout's views directly to the
 * parent and then binds against the parent itself. As a result, the binding's root is that parent
 * rather than a view of its own.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.isee.portal.R;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;

public final class PortalLayoutCustomTabBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundMessageView messages;

  @NonNull
  public final TextView title;

  private PortalLayoutCustomTabBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull RoundMessageView messages, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.messages = messages;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalLayoutCustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at the start because merged views need a container to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Merge layout: inflated straight into the parent, which then serves as the root.
    inflater.inflate(R.layout.portal_layout_custom_tab, parent);
    // bind searches everything under the parent, including any views the parent held before this
    // inflation.
    return bind(parent);
  }

  @NonNull
  public static PortalLayoutCustomTabBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.messages;
      RoundMessageView messages = rootView.findViewById(id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View, so any container type is
      // accepted as the root.
      return new PortalLayoutCustomTabBinding(rootView, icon, messages, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
