/*
 * Inflates the vms_view_picture_resource_list layout into a caller-supplied parent and keeps typed
 * references to its EmptyView, SmartRefreshLayout and RecyclerView. inflate adds the layout to the
 * parent and binds against that parent, which becomes the root. bind looks up the three ids in
 * order and throws a NullPointerException naming the first one not found.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.R;

public final class VmsViewPictureResourceListBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView regionRecyclerView;

  private VmsViewPictureResourceListBinding(@NonNull View rootView, @NonNull EmptyView recyclerEmptyView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView regionRecyclerView) {
    this.rootView = rootView;
    this.recyclerEmptyView = recyclerEmptyView;
    this.refreshLayout = refreshLayout;
    this.regionRecyclerView = regionRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsViewPictureResourceListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout goes straight into parent, so null is rejected before inflating; @NonNull alone
    // does not stop it at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.vms_view_picture_resource_list, parent);
    // Binding the parent means lookups search everything under it, including views it held before.
    return bind(parent);
  }

  @NonNull
  public static VmsViewPictureResourceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is recycler_empty_view while the field is recyclerEmptyView; renaming the id in the
      // layout also changes this constant.
      id = R.id.recycler_empty_view;
      EmptyView recyclerEmptyView = rootView.findViewById(id);
      if (recyclerEmptyView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.regionRecyclerView;
      RecyclerView regionRecyclerView = rootView.findViewById(id);
      if (regionRecyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the private constructor makes bind the only
      // source of instances.
      return new VmsViewPictureResourceListBinding(rootView, recyclerEmptyView, refreshLayout,
          regionRecyclerView);
    }
    // The message names the id in "package:id/name" form, e.g. a name ending in
    // ":id/refreshLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
