/*
 * Wraps the view tree of R.layout.vms_fragment_local_view, whose root is a FrameLayout, and binds
 * three children: an EmptyView, a SmartRefreshLayout and a RecyclerView. inflate inflates the
 * layout and optionally attaches it, and both it and bind finish in bind. bind looks up each child
 * before it constructs the instance.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsFragmentLocalViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView viewRecyclerView;

  /**
   * Called only from bind, with all three views already confirmed non-null.
   */
  private VmsFragmentLocalViewBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyView recyclerEmptyView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView viewRecyclerView) {
    this.rootView = rootView;
    this.recyclerEmptyView = recyclerEmptyView;
    this.refreshLayout = refreshLayout;
    this.viewRecyclerView = viewRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentLocalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it gets layout params. If
    // attachToParent is true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.vms_fragment_local_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentLocalViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Checks run in the order recyclerEmptyView, refreshLayout, viewRecyclerView. A null result
    // jumps past the return with id naming the view that was missing.
    missingId: {
      id = R.id.recyclerEmptyView;
      EmptyView recyclerEmptyView = rootView.findViewById(id);
      if (recyclerEmptyView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.viewRecyclerView;
      RecyclerView viewRecyclerView = rootView.findViewById(id);
      if (viewRecyclerView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. Any other root type throws ClassCastException here.
      return new VmsFragmentLocalViewBinding((FrameLayout) rootView, recyclerEmptyView, refreshLayout,
          viewRecyclerView);
    }
    // The resource name of the last id tried goes into the exception message, for example one
    // ending in id/viewRecyclerView if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
