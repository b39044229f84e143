/*
 * Binds the single-collect fragment layout, a RelativeLayout root, to five typed child views.
 * inflate creates the view tree from the layout resource and passes its root to bind. bind looks
 * each view up by id in a fixed order and builds the instance only after all five are found;
 * otherwise it throws with the missing view's name.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsFragmentSingleCollectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RecyclerView collectRecyclerView;

  @NonNull
  public final TextView newCollectText;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private VmsFragmentSingleCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull RecyclerView collectRecyclerView,
      @NonNull TextView newCollectText, @NonNull EmptyView recyclerEmptyView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.collectRecyclerView = collectRecyclerView;
    this.newCollectText = newCollectText;
    this.recyclerEmptyView = recyclerEmptyView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Returns the root passed to bind; the five public fields all lie within this tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentSingleCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the root unattached so bind gets the inflated root and not parent,
    // while parent still provides layout params.
    View root = inflater.inflate(R.layout.vms_fragment_single_collect, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSingleCollectBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    // Order decides the error: with recyclerEmptyView and refreshLayout both missing, id is
    // R.id.recyclerEmptyView when the block is left.
    missingId: {
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.collectRecyclerView;
      RecyclerView collectRecyclerView = rootView.findViewById(id);
      if (collectRecyclerView == null) {
        break missingId;
      }

      id = R.id.newCollectText;
      TextView newCollectText = rootView.findViewById(id);
      if (newCollectText == null) {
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

      // Reached only when all five views are non-null; the cast fails with ClassCastException for
      // a root that is not a RelativeLayout.
      return new VmsFragmentSingleCollectBinding((RelativeLayout) rootView, bottomLayout,
          collectRecyclerView, newCollectText, recyclerEmptyView, refreshLayout);
    }
    // getResourceName maps the int id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
