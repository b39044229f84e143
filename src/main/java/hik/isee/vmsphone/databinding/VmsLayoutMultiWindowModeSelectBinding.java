/*
 * Gives typed access to three text views under a ConstraintLayout root: multiWindowModeEight,
 * multiWindowModeFour and multiWindowModeSixteen. The static bind method resolves them in that
 * order and constructs the binding only after all three are found, so every public field is
 * non-null. If any one is missing, binding ends with a NullPointerException carrying that view's
 * resource name.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsLayoutMultiWindowModeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView multiWindowModeEight;

  @NonNull
  public final TextView multiWindowModeFour;

  @NonNull
  public final TextView multiWindowModeSixteen;

  /**
   * Private, so bind is the single entry point; arguments are stored exactly as bind passes them.
   */
  private VmsLayoutMultiWindowModeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView multiWindowModeEight, @NonNull TextView multiWindowModeFour,
      @NonNull TextView multiWindowModeSixteen) {
    this.rootView = rootView;
    this.multiWindowModeEight = multiWindowModeEight;
    this.multiWindowModeFour = multiWindowModeFour;
    this.multiWindowModeSixteen = multiWindowModeSixteen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run Eight, Four, Sixteen. For example, if Eight and Four resolve but Sixteen does not,
   * id ends as R.id.multiWindowModeSixteen and that name is reported.
   */
  @NonNull
  public static VmsLayoutMultiWindowModeSelectBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.multiWindowModeEight;
      TextView multiWindowModeEight = (TextView) rootView.findViewById(id);
      if (multiWindowModeEight == null) {
        break missingId;
      }

      id = R.id.multiWindowModeFour;
      TextView multiWindowModeFour = (TextView) rootView.findViewById(id);
      if (multiWindowModeFour == null) {
        break missingId;
      }

      id = R.id.multiWindowModeSixteen;
      TextView multiWindowModeSixteen = (TextView) rootView.findViewById(id);
      if (multiWindowModeSixteen == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a ConstraintLayout.
      return new VmsLayoutMultiWindowModeSelectBinding((ConstraintLayout) rootView,
          multiWindowModeEight, multiWindowModeFour, multiWindowModeSixteen);
    }
    // getResourceName converts the id left by the failing lookup into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
