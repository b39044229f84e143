/*
 * Binds a ConstraintLayout-rooted layout with two text views and one image view to final fields:
 * talkFailDetail, talkFailTipClose and talkResultText. bind resolves them in that order and builds
 * the binding only when all three exist. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsLayoutTalkFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView talkFailDetail;

  @NonNull
  public final ImageView talkFailTipClose;

  @NonNull
  public final TextView talkResultText;

  private VmsLayoutTalkFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView talkFailDetail, @NonNull ImageView talkFailTipClose,
      @NonNull TextView talkResultText) {
    this.rootView = rootView;
    this.talkFailDetail = talkFailDetail;
    this.talkFailTipClose = talkFailTipClose;
    this.talkResultText = talkResultText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * talkFailTipClose is cast to ImageView, so that id must point at an ImageView or a subclass; a
   * wrong type fails with ClassCastException rather than the missing-view message. When both
   * talkFailDetail and a later view are absent, only talkFailDetail is reported.
   */
  @NonNull
  public static VmsLayoutTalkFailedBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.talkFailDetail;
      TextView talkFailDetail = (TextView) rootView.findViewById(id);
      if (talkFailDetail == null) {
        break missingId;
      }

      id = R.id.talkFailTipClose;
      ImageView talkFailTipClose = (ImageView) rootView.findViewById(id);
      if (talkFailTipClose == null) {
        break missingId;
      }

      id = R.id.talkResultText;
      TextView talkResultText = (TextView) rootView.findViewById(id);
      if (talkResultText == null) {
        break missingId;
      }

      // Root cast: a non-ConstraintLayout root fails here with ClassCastException.
      return new VmsLayoutTalkFailedBinding((ConstraintLayout) rootView, talkFailDetail,
          talkFailTipClose, talkResultText);
    }
    // Converts the leftover id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
