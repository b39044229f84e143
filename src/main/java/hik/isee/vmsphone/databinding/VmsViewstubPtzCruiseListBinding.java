/*
 * Binds the PTZ cruise-list layout's title bar, refreshable list, empty-state text and progress
 * bar to typed fields. Only bind is offered, so callers pass a view that already holds this
 * layout; the binding does not create views. bind checks nine IDs in a fixed order and either
 * returns a complete binding or throws on the first missing ID. The returned binding's root is the
 * passed view cast to ConstraintLayout.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundFrameLayout;
import hik.isee.vmsphone.R;

public final class VmsViewstubPtzCruiseListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the passed root to that type, so getRoot hands it
   * back with no further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dataList;

  @NonNull
  public final TextView emptyDataText;

  @NonNull
  public final ImageView presetBackImage;

  @NonNull
  public final ImageView presetCloseImage;

  @NonNull
  public final View presetTitleDivider;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RoundFrameLayout titleLayout;

  @NonNull
  public final TextView titleText;

  private VmsViewstubPtzCruiseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dataList, @NonNull TextView emptyDataText,
      @NonNull ImageView presetBackImage, @NonNull ImageView presetCloseImage,
      @NonNull View presetTitleDivider, @NonNull ProgressBar progress,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RoundFrameLayout titleLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dataList = dataList;
    this.emptyDataText = emptyDataText;
    this.presetBackImage = presetBackImage;
    this.presetCloseImage = presetCloseImage;
    this.presetTitleDivider = presetTitleDivider;
    this.progress = progress;
    this.refreshLayout = refreshLayout;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsViewstubPtzCruiseListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the ID of the absent view. With
    // nine lookups, the earliest missing one in this order is the one named in the exception, e.g.
    // progress is reported before refreshLayout when both are absent.
    missingId: {
      id = R.id.dataList;
      RecyclerView dataList = rootView.findViewById(id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.emptyDataText;
      TextView emptyDataText = rootView.findViewById(id);
      if (emptyDataText == null) {
        break missingId;
      }

      id = R.id.presetBackImage;
      ImageView presetBackImage = rootView.findViewById(id);
      if (presetBackImage == null) {
        break missingId;
      }

      id = R.id.presetCloseImage;
      ImageView presetCloseImage = rootView.findViewById(id);
      if (presetCloseImage == null) {
        break missingId;
      }

      id = R.id.presetTitleDivider;
      View presetTitleDivider = rootView.findViewById(id);
      if (presetTitleDivider == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RoundFrameLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here, even when all nine child views were found.
      return new VmsViewstubPtzCruiseListBinding((ConstraintLayout) rootView, dataList,
          emptyDataText, presetBackImage, presetCloseImage, presetTitleDivider, progress,
          refreshLayout, titleLayout, titleText);
    }
    // Reached only through a break from the block above; the resource name makes the message
    // readable instead of printing the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
