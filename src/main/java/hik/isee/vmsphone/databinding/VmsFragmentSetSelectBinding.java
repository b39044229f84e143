/*
 * Binds the set-select fragment layout, a LinearLayout root, to two radio buttons and a title bar.
 * inflate creates the view tree and hands its root to bind, which checks the three ids in order
 * and builds the instance only when all of them exist.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.vmsphone.R;

public final class VmsFragmentSetSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * button1 and button2 are found separately by id; nothing here groups them or tracks which one
   * is checked.
   */
  @NonNull
  public final RadioButton button1;

  @NonNull
  public final RadioButton button2;

  @NonNull
  public final HUINavBar titleBar;

  private VmsFragmentSetSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton button1, @NonNull RadioButton button2, @NonNull HUINavBar titleBar) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentSetSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind always receives the layout root; attaching follows only on
    // request.
    View root = inflater.inflate(R.layout.vms_fragment_set_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSetSelectBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    // If button2 is missing, id stays R.id.button2 when the block is left, and titleBar is never
    // looked up.
    missingId: {
      id = R.id.button1;
      RadioButton button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      RadioButton button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a LinearLayout.
      return new VmsFragmentSetSelectBinding((LinearLayout) rootView, button1, button2, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
