/*
 * Binds the els_activity_push_setting layout, a title bar, two dividers and a radio group with
 * three buttons, to typed final fields. Both inflate overloads build the layout without attaching
 * it, add it to the parent only when asked, then call bind. bind resolves seven child IDs one
 * after another and constructs the holder only when none is null. The first failed lookup stops
 * the sequence and throws NullPointerException carrying that view's resource name. The root must
 * be a LinearLayout for the cast to succeed.
 */
package hik.isee.elsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.elsphone.R;

public final class ElsActivityPushSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final RadioButton radioButtonAuto;

  @NonNull
  public final RadioButton radioButtonUMeng;

  @NonNull
  public final RadioButton radioButtonWebSocket;

  @NonNull
  public final RadioGroup selectRadioGroup;

  @NonNull
  public final HUINavBar titleBar;

  private ElsActivityPushSettingBinding(@NonNull LinearLayout rootLayout, @NonNull View divider,
      @NonNull View divider2, @NonNull RadioButton radioButtonAuto,
      @NonNull RadioButton radioButtonUMeng, @NonNull RadioButton radioButtonWebSocket,
      @NonNull RadioGroup selectRadioGroup, @NonNull HUINavBar titleBar) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.divider2 = divider2;
    this.radioButtonAuto = radioButtonAuto;
    this.radioButtonUMeng = radioButtonUMeng;
    this.radioButtonWebSocket = radioButtonWebSocket;
    this.selectRadioGroup = selectRadioGroup;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ElsActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent overload: the layout is returned unattached, and root layout parameters from the
    // XML are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElsActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes inflate return the layout root itself; the manual addView
    // afterwards keeps that root as the value passed to bind. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.els_activity_push_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElsActivityPushSettingBinding bind(@NonNull View rootView) {
    // Tracks the last ID attempted; after a break it identifies the first view that could not be
    // found.
    int id;
    // A null result from any lookup jumps past the constructor to the throw below; for example, a
    // layout lacking radioButtonUMeng fails with id equal to R.id.radioButtonUMeng even though the
    // earlier views were found.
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

      id = R.id.radioButtonAuto;
      RadioButton radioButtonAuto = rootView.findViewById(id);
      if (radioButtonAuto == null) {
        break missingId;
      }

      id = R.id.radioButtonUMeng;
      RadioButton radioButtonUMeng = rootView.findViewById(id);
      if (radioButtonUMeng == null) {
        break missingId;
      }

      id = R.id.radioButtonWebSocket;
      RadioButton radioButtonWebSocket = rootView.findViewById(id);
      if (radioButtonWebSocket == null) {
        break missingId;
      }

      id = R.id.selectRadioGroup;
      RadioGroup selectRadioGroup = rootView.findViewById(id);
      if (selectRadioGroup == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Only reached when all seven views exist; rootView is cast to LinearLayout, so a different
      // root type throws ClassCastException here.
      return new ElsActivityPushSettingBinding((LinearLayout) rootView, divider, divider2,
          radioButtonAuto, radioButtonUMeng, radioButtonWebSocket, selectRadioGroup, titleBar);
    }
    // Converts the failing numeric ID into its package:type/entry name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
