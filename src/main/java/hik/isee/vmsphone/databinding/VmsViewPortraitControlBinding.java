/*
 * Holds typed references to the eight views of the portrait control layout. inflate adds the
 * layout into the given parent and binds that parent, which becomes the root. bind requires every
 * ID, checking them in order and throwing a NullPointerException that names the first one not
 * found.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsViewPortraitControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView captureButton;

  @NonNull
  public final TextView enlargeButton;

  @NonNull
  public final TextView fishEyeButton;

  /**
   * Guidelines are View subclasses, so bind requires them just like the buttons, and a layout
   * without them fails binding.
   */
  @NonNull
  public final Guideline leftGuide12;

  @NonNull
  public final TextView ptzButton;

  @NonNull
  public final TextView recordButton;

  @NonNull
  public final Guideline rightGuide12;

  @NonNull
  public final TextView talkButton;

  /**
   * Private and called only from bind. The six TextView parameters share a type, so the compiler
   * does not check the argument order in that call.
   */
  private VmsViewPortraitControlBinding(@NonNull View rootView, @NonNull TextView captureButton,
      @NonNull TextView enlargeButton, @NonNull TextView fishEyeButton,
      @NonNull Guideline leftGuide12, @NonNull TextView ptzButton, @NonNull TextView recordButton,
      @NonNull Guideline rightGuide12, @NonNull TextView talkButton) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.enlargeButton = enlargeButton;
    this.fishEyeButton = fishEyeButton;
    this.leftGuide12 = leftGuide12;
    this.ptzButton = ptzButton;
    this.recordButton = recordButton;
    this.rightGuide12 = rightGuide12;
    this.talkButton = talkButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsViewPortraitControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.vms_view_portrait_control, parent);
    // Binds parent, not a new child, so findViewById searches everything in parent, including
    // views that were there before inflation.
    return bind(parent);
  }

  @NonNull
  public static VmsViewPortraitControlBinding bind(@NonNull View rootView) {
    // Stays outside the block so the ID sought at the moment of a failed lookup is still known
    // after the break.
    int id;
    missingId: {
      id = R.id.captureButton;
      // The result is cast to TextView. A view with this ID but of an unrelated class throws
      // ClassCastException instead of the missing-ID error.
      TextView captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.enlargeButton;
      TextView enlargeButton = rootView.findViewById(id);
      if (enlargeButton == null) {
        break missingId;
      }

      id = R.id.fishEyeButton;
      TextView fishEyeButton = rootView.findViewById(id);
      if (fishEyeButton == null) {
        break missingId;
      }

      id = R.id.leftGuide12;
      Guideline leftGuide12 = rootView.findViewById(id);
      if (leftGuide12 == null) {
        break missingId;
      }

      id = R.id.ptzButton;
      TextView ptzButton = rootView.findViewById(id);
      if (ptzButton == null) {
        break missingId;
      }

      id = R.id.recordButton;
      TextView recordButton = rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.rightGuide12;
      Guideline rightGuide12 = rootView.findViewById(id);
      if (rightGuide12 == null) {
        break missingId;
      }

      id = R.id.talkButton;
      TextView talkButton = rootView.findViewById(id);
      if (talkButton == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned a view.
      return new VmsViewPortraitControlBinding(rootView, captureButton, enlargeButton, fishEyeButton,
          leftGuide12, ptzButton, recordButton, rightGuide12, talkButton);
    }
    // For example, if rightGuide12 is missing, the six checks before it pass and the message names
    // the ID ending in id/rightGuide12.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
