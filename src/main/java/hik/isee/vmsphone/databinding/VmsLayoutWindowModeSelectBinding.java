/*
 * Gives typed access to three text views under a ConstraintLayout root: windowModeEight,
 * windowModeFour and windowModeSixteen. bind looks them up in that order and calls the private
 * constructor only when all three are present, so no field is ever null. The first missing one
 * aborts binding with a NullPointerException that names it.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsLayoutWindowModeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView windowModeEight;

  @NonNull
  public final TextView windowModeFour;

  @NonNull
  public final TextView windowModeSixteen;

  private VmsLayoutWindowModeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView windowModeEight, @NonNull TextView windowModeFour,
      @NonNull TextView windowModeSixteen) {
    this.rootView = rootView;
    this.windowModeEight = windowModeEight;
    this.windowModeFour = windowModeFour;
    this.windowModeSixteen = windowModeSixteen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Order is Eight, Four, Sixteen. For example, a layout lacking windowModeFour fails on the
   * second lookup, and windowModeSixteen is never searched.
   */
  @NonNull
  public static VmsLayoutWindowModeSelectBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.windowModeEight;
      TextView windowModeEight = (TextView) rootView.findViewById(id);
      if (windowModeEight == null) {
        break missingId;
      }

      id = R.id.windowModeFour;
      TextView windowModeFour = (TextView) rootView.findViewById(id);
      if (windowModeFour == null) {
        break missingId;
      }

      id = R.id.windowModeSixteen;
      TextView windowModeSixteen = (TextView) rootView.findViewById(id);
      if (windowModeSixteen == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a ConstraintLayout.
      return new VmsLayoutWindowModeSelectBinding((ConstraintLayout) rootView, windowModeEight,
          windowModeFour, windowModeSixteen);
    }
    // Reached only after a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
