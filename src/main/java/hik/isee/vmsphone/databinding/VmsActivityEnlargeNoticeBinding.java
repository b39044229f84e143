/*
 * Binds the vms_activity_enlarge_notice layout to typed fields. inflate builds the view tree from
 * the layout resource and passes its root to bind. bind finds the close button, three guidelines,
 * the tip image and the tip text by ID, and stores them with the root in one immutable holder. A
 * view that is not found ends in an exception, so no field is ever left null.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.vmsphone.R;

public final class VmsActivityEnlargeNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RoundTextView closeButton;

  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final Guideline guide3;

  @NonNull
  public final ImageView tipImage;

  @NonNull
  public final TextView tipText;

  private VmsActivityEnlargeNoticeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RoundTextView closeButton, @NonNull Guideline guide1, @NonNull Guideline guide2,
      @NonNull Guideline guide3, @NonNull ImageView tipImage, @NonNull TextView tipText) {
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.guide3 = guide3;
    this.tipImage = tipImage;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsActivityEnlargeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmsActivityEnlargeNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view. The add happens just below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vms_activity_enlarge_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsActivityEnlargeNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so any break leaves id naming the view that was not found.
    // findViewById searches the root and all its descendants.
    missingId: {
      id = R.id.closeButton;
      RoundTextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guide1;
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      Guideline guide2 = rootView.findViewById(id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.guide3;
      Guideline guide3 = rootView.findViewById(id);
      if (guide3 == null) {
        break missingId;
      }

      id = R.id.tipImage;
      ImageView tipImage = rootView.findViewById(id);
      if (tipImage == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      return new VmsActivityEnlargeNoticeBinding((ConstraintLayout) rootView, closeButton, guide1,
          guide2, guide3, tipImage, tipText);
    }
    // Lookups run in field order, so the message names the first absent view. For example, a tree
    // without tipImage passes the four earlier checks and then reports tipImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
