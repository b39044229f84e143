/*
 * Binds the two text views multiQualityMain and multiQualitySub of a ConstraintLayout-rooted
 * layout to final fields. bind builds the binding only when both lookups succeed; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsLayoutMultiQualityChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView multiQualityMain;

  @NonNull
  public final TextView multiQualitySub;

  private VmsLayoutMultiQualityChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView multiQualityMain, @NonNull TextView multiQualitySub) {
    this.rootView = rootView;
    this.multiQualityMain = multiQualityMain;
    this.multiQualitySub = multiQualitySub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * multiQualityMain is looked up first. If it is absent, the second lookup is skipped and the
   * error names multiQualityMain even when multiQualitySub is also missing.
   */
  @NonNull
  public static VmsLayoutMultiQualityChangeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.multiQualityMain;
      TextView multiQualityMain = (TextView) rootView.findViewById(id);
      if (multiQualityMain == null) {
        break missingId;
      }

      id = R.id.multiQualitySub;
      TextView multiQualitySub = (TextView) rootView.findViewById(id);
      if (multiQualitySub == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view is not a ConstraintLayout.
      return new VmsLayoutMultiQualityChangeBinding((ConstraintLayout) rootView, multiQualityMain,
          multiQualitySub);
    }
    // Reached only after a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
