/*
 * Binds the two text views qualityMain and qualitySub of a ConstraintLayout-rooted layout to final
 * fields. bind builds the binding only if neither lookup returns null; otherwise it throws a
 * NullPointerException naming the missing id.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsLayoutQualityChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView qualityMain;

  @NonNull
  public final TextView qualitySub;

  private VmsLayoutQualityChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView qualityMain, @NonNull TextView qualitySub) {
    this.rootView = rootView;
    this.qualityMain = qualityMain;
    this.qualitySub = qualitySub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * qualityMain is checked first, so when both views are absent only qualityMain is reported.
   */
  @NonNull
  public static VmsLayoutQualityChangeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.qualityMain;
      TextView qualityMain = (TextView) rootView.findViewById(id);
      if (qualityMain == null) {
        break missingId;
      }

      id = R.id.qualitySub;
      TextView qualitySub = (TextView) rootView.findViewById(id);
      if (qualitySub == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new VmsLayoutQualityChangeBinding((ConstraintLayout) rootView, qualityMain,
          qualitySub);
    }
    // id still holds the failing lookup's value here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
