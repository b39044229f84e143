/*
 * Binds the els_activity_msg_notification layout to typed final fields so callers can reach its
 * views without their own lookups. The inflate overloads create the layout detached, add it to the
 * parent only on request, and pass the root to bind. bind looks up eight child IDs in a fixed
 * order and builds the holder only if every one is found. At the first absent ID it throws
 * NullPointerException naming that resource. The root view must be a LinearLayout, or the cast in
 * bind fails.
 */
package hik.isee.elsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.elsphone.R;

public final class ElsActivityMsgNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider4;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final LinearLayout pushModeLayout;

  @NonNull
  public final Switch pushSwitch;

  @NonNull
  public final TextView pushTypeButton;

  @NonNull
  public final HUINavBar titleBar;

  private ElsActivityMsgNotificationBinding(@NonNull LinearLayout rootLayout,
      @NonNull View divider, @NonNull View divider2, @NonNull View divider4,
      @NonNull LinearLayout notificationLayout, @NonNull LinearLayout pushModeLayout,
      @NonNull Switch pushSwitch, @NonNull TextView pushTypeButton, @NonNull HUINavBar titleBar) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider4 = divider4;
    this.notificationLayout = notificationLayout;
    this.pushModeLayout = pushModeLayout;
    this.pushSwitch = pushSwitch;
    this.pushTypeButton = pushTypeButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ElsActivityMsgNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the XML root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElsActivityMsgNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView by hand makes the returned view the layout
    // root rather than the parent, which bind relies on for its cast; passing true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.els_activity_msg_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElsActivityMsgNotificationBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break the error message names exactly the
    // view that was not found.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the throw; for example, if divider and divider2 are found but divider4 is not, id
    // is still R.id.divider4 when the message is built.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      LinearLayout notificationLayout = rootView.findViewById(id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.pushModeLayout;
      LinearLayout pushModeLayout = rootView.findViewById(id);
      if (pushModeLayout == null) {
        break missingId;
      }

      id = R.id.pushSwitch;
      Switch pushSwitch = rootView.findViewById(id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.pushTypeButton;
      TextView pushTypeButton = rootView.findViewById(id);
      if (pushTypeButton == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ElsActivityMsgNotificationBinding((LinearLayout) rootView, divider, divider2,
          divider4, notificationLayout, pushModeLayout, pushSwitch, pushTypeButton, titleBar);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
