/*
 * Binds four text views under a ConstraintLayout root: speedEightText, speedFourText, speedOneText
 * and speedTwoText. bind looks them up in that order and hands them to the private constructor
 * only when all four are found. A failed lookup throws a NullPointerException with the absent
 * view's resource name.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsLayoutSpeedChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView speedEightText;

  @NonNull
  public final TextView speedFourText;

  @NonNull
  public final TextView speedOneText;

  @NonNull
  public final TextView speedTwoText;

  private VmsLayoutSpeedChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView speedEightText, @NonNull TextView speedFourText,
      @NonNull TextView speedOneText, @NonNull TextView speedTwoText) {
    this.rootView = rootView;
    this.speedEightText = speedEightText;
    this.speedFourText = speedFourText;
    this.speedOneText = speedOneText;
    this.speedTwoText = speedTwoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups go Eight, Four, One, Two, following the field names alphabetically rather than the
   * numbers they spell. So with both speedOneText and speedTwoText missing, the error names
   * speedOneText.
   */
  @NonNull
  public static VmsLayoutSpeedChangeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.speedEightText;
      TextView speedEightText = (TextView) rootView.findViewById(id);
      if (speedEightText == null) {
        break missingId;
      }

      id = R.id.speedFourText;
      TextView speedFourText = (TextView) rootView.findViewById(id);
      if (speedFourText == null) {
        break missingId;
      }

      id = R.id.speedOneText;
      TextView speedOneText = (TextView) rootView.findViewById(id);
      if (speedOneText == null) {
        break missingId;
      }

      id = R.id.speedTwoText;
      TextView speedTwoText = (TextView) rootView.findViewById(id);
      if (speedTwoText == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the bound view is not a ConstraintLayout.
      return new VmsLayoutSpeedChangeBinding((ConstraintLayout) rootView, speedEightText,
          speedFourText, speedOneText, speedTwoText);
    }
    // Only reachable via a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
