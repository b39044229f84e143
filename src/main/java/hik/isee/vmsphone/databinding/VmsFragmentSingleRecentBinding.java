/*
 * Binds the recent-list layout into one immutable object: a RelativeLayout root holding a
 * RecyclerView, an EmptyView and a SmartRefreshLayout. inflate builds the tree from
 * R.layout.vms_fragment_single_recent and passes the root to bind. bind resolves the three
 * children by ID and throws NullPointerException naming the first one absent. There is no separate
 * container field; the root is reachable only through getRoot.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsFragmentSingleRecentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView recentRecyclerView;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private VmsFragmentSingleRecentBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView recentRecyclerView, @NonNull EmptyView recyclerEmptyView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootLayout = rootLayout;
    this.recentRecyclerView = recentRecyclerView;
    this.recyclerEmptyView = recyclerEmptyView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsFragmentSingleRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself, which bind casts. Attaching by hand then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.vms_fragment_single_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSingleRecentBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its resource name.
    int id;
    // Lookup order is recentRecyclerView, recyclerEmptyView, refreshLayout. If both of the last
    // two are absent, the message names recyclerEmptyView.
    missingId: {
      id = R.id.recentRecyclerView;
      RecyclerView recentRecyclerView = rootView.findViewById(id);
      if (recentRecyclerView == null) {
        break missingId;
      }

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

      // The root cast comes last here. A root that is not a RelativeLayout fails with
      // ClassCastException only after all three lookups succeed.
      return new VmsFragmentSingleRecentBinding((RelativeLayout) rootView, recentRecyclerView,
          recyclerEmptyView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
