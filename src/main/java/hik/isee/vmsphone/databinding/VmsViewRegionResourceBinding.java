/*
 * Binds the region-resource layout's views to typed fields, so callers reach them without repeated
 * lookups. inflate adds the layout's views straight into the given parent and then runs bind on
 * that parent, so the parent itself becomes the root. bind alone works on any view tree that
 * already holds the same IDs. bind looks up each required view in a fixed order and either returns
 * a fully populated binding or throws on the first ID it cannot find.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsViewRegionResourceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guideLeft;

  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout regionCollectLayout;

  @NonNull
  public final RecyclerView regionCollectRecyclerView;

  @NonNull
  public final RecyclerView regionRecyclerView;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * found.
   */
  private VmsViewRegionResourceBinding(@NonNull View rootView, @NonNull Guideline guideLeft,
      @NonNull Guideline guideRight, @NonNull EmptyView emptyView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout regionCollectLayout,
      @NonNull RecyclerView regionCollectRecyclerView, @NonNull RecyclerView regionRecyclerView) {
    this.rootView = rootView;
    this.guideLeft = guideLeft;
    this.guideRight = guideRight;
    this.recyclerEmptyView = emptyView;
    this.refreshLayout = refreshLayout;
    this.regionCollectLayout = regionCollectLayout;
    this.regionCollectRecyclerView = regionCollectRecyclerView;
    this.regionRecyclerView = regionRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsViewRegionResourceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's views are attached to parent and then looked up from it, so a null parent would
    // leave nothing to bind; this check fails at once and names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the layout's views to parent and
    // returns parent. That is why the result is ignored and parent is what gets bound.
    inflater.inflate(R.layout.vms_view_region_resource, parent);
    return bind(parent);
  }

  @NonNull
  public static VmsViewRegionResourceBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so breaking out of this labelled block
    // leaves id naming the view that was absent. The first missing view in this order is the one
    // reported, e.g. guideRight when guideLeft exists but guideRight does not.
    missingId: {
      id = R.id.guideLeft;
      Guideline guideLeft = rootView.findViewById(id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guideRight;
      Guideline guideRight = rootView.findViewById(id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.recycler_empty_view;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.regionCollectLayout;
      LinearLayout regionCollectLayout = rootView.findViewById(id);
      if (regionCollectLayout == null) {
        break missingId;
      }

      id = R.id.regionCollectRecyclerView;
      RecyclerView regionCollectRecyclerView = rootView.findViewById(id);
      if (regionCollectRecyclerView == null) {
        break missingId;
      }

      id = R.id.regionRecyclerView;
      RecyclerView regionRecyclerView = rootView.findViewById(id);
      if (regionRecyclerView == null) {
        break missingId;
      }

      return new VmsViewRegionResourceBinding(rootView, guideLeft, guideRight, emptyView,
          refreshLayout, regionCollectLayout, regionCollectRecyclerView, regionRecyclerView);
    }
    // getResourceName turns the integer ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
