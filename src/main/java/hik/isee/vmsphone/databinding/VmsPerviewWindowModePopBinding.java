/*
 * Inflates R.layout.vms_perview_window_mode_pop and binds its children to final fields: three
 * divider views, three constraint Groups each paired with a text view, and a modeSixteen text
 * view. Both inflate overloads build the view tree and pass its root to bind. bind looks up each
 * child by id and constructs the binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsPerviewWindowModePopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to the views it references, so
   * changing modeEight's visibility changes those views together; modeSixteen has no Group field
   * and is a plain TextView.
   */
  @NonNull
  public final Group modeEight;

  @NonNull
  public final TextView modeEightText;

  @NonNull
  public final Group modeFour;

  @NonNull
  public final TextView modeFourText;

  @NonNull
  public final Group modeOne;

  @NonNull
  public final TextView modeOneText;

  @NonNull
  public final TextView modeSixteen;

  /**
   * Private, so only bind creates instances, after every argument has been null-checked.
   */
  private VmsPerviewWindowModePopBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull Group modeEight, @NonNull TextView modeEightText, @NonNull Group modeFour,
      @NonNull TextView modeFourText, @NonNull Group modeOne, @NonNull TextView modeOneText,
      @NonNull TextView modeSixteen) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.modeEight = modeEight;
    this.modeEightText = modeEightText;
    this.modeFour = modeFour;
    this.modeFourText = modeFourText;
    this.modeOne = modeOne;
    this.modeOneText = modeOneText;
    this.modeSixteen = modeSixteen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static VmsPerviewWindowModePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, even when a parent is given, so the parent is still
   * used to derive the root's layout params.
   */
  @NonNull
  public static VmsPerviewWindowModePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vms_perview_window_mode_pop, parent, false);
    // Attaching by hand after inflation requires a non-null parent whenever attachToParent is
    // true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root may already
    // be in parent.
    return bind(root);
  }

  /**
   * Lookup order is divider1 to divider3, then modeEight, modeEightText, modeFour, modeFourText,
   * modeOne, modeOneText, modeSixteen. A null result breaks out with id set to that view's id.
   * Example: if all dividers resolve but modeEight does not, id is R.id.modeEight and no later
   * view is searched.
   */
  @NonNull
  public static VmsPerviewWindowModePopBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.modeEight;
      Group modeEight = (Group) rootView.findViewById(id);
      if (modeEight == null) {
        break missingId;
      }

      id = R.id.modeEightText;
      TextView modeEightText = (TextView) rootView.findViewById(id);
      if (modeEightText == null) {
        break missingId;
      }

      id = R.id.modeFour;
      Group modeFour = (Group) rootView.findViewById(id);
      if (modeFour == null) {
        break missingId;
      }

      id = R.id.modeFourText;
      TextView modeFourText = (TextView) rootView.findViewById(id);
      if (modeFourText == null) {
        break missingId;
      }

      id = R.id.modeOne;
      Group modeOne = (Group) rootView.findViewById(id);
      if (modeOne == null) {
        break missingId;
      }

      id = R.id.modeOneText;
      TextView modeOneText = (TextView) rootView.findViewById(id);
      if (modeOneText == null) {
        break missingId;
      }

      id = R.id.modeSixteen;
      TextView modeSixteen = (TextView) rootView.findViewById(id);
      if (modeSixteen == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated or passed-in root is not a
      // ConstraintLayout.
      return new VmsPerviewWindowModePopBinding((ConstraintLayout) rootView, divider1, divider2,
          divider3, modeEight, modeEightText, modeFour, modeFourText, modeOne, modeOneText,
          modeSixteen);
    }
    // getResourceName turns the failing id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
