/*
 * Binds the picture-query show layout's root ConstraintLayout and its four child views (an empty
 * view, a recycler, a progress bar and a SmartRefreshLayout) into final public fields. inflate
 * creates the layout without attaching it and then calls bind. bind looks up each child by ID and
 * throws NullPointerException naming the first absent one, so an instance exists only when all
 * four were found.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsFragmentPictureQueryShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView pictureEmptyView;

  @NonNull
  public final RecyclerView pictureRecyclerView;

  @NonNull
  public final ProgressBar recyclerProgress;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private VmsFragmentPictureQueryShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView pictureEmptyView, @NonNull RecyclerView pictureRecyclerView,
      @NonNull ProgressBar recyclerProgress, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.pictureEmptyView = pictureEmptyView;
    this.pictureRecyclerView = pictureRecyclerView;
    this.recyclerProgress = recyclerProgress;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentPictureQueryShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout root that bind casts; with true
    // the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.vms_fragment_picture_query_show, parent, false);
    // A true flag with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentPictureQueryShowBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, the break skips the return below, and id keeps the value of the failing
    // lookup for the message.
    missingId: {
      id = R.id.picture_empty_view;
      EmptyView pictureEmptyView = rootView.findViewById(id);
      if (pictureEmptyView == null) {
        break missingId;
      }

      id = R.id.picture_recycler_view;
      RecyclerView pictureRecyclerView = rootView.findViewById(id);
      if (pictureRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_progress;
      ProgressBar recyclerProgress = rootView.findViewById(id);
      if (recyclerProgress == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new VmsFragmentPictureQueryShowBinding((ConstraintLayout) rootView, pictureEmptyView,
          pictureRecyclerView, recyclerProgress, refreshLayout);
    }
    // Only reached after a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
