/*
 * Holds typed references to ten views from the search fragment layout, rooted at a RelativeLayout.
 * inflate turns the layout resource into a view tree and hands its root to bind, and bind may also
 * be called on an existing root. Every reference is resolved and null-checked in bind before the
 * private constructor runs, so a returned instance has all fields set, and a missing view throws
 * instead.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsFragmentSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteAllImage;

  @NonNull
  public final TextView historyText;

  /**
   * keywordEmptyView and recyclerEmptyView are separate EmptyView instances with distinct ids, and
   * bind looks each one up on its own.
   */
  @NonNull
  public final EmptyView keywordEmptyView;

  @NonNull
  public final RecyclerView keywordRecyclerView;

  /**
   * loadingCover is bound as a plain View, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View loadingCover;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout searchKeywordLayout;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final HUINavBar titleBar;

  private VmsFragmentSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteAllImage, @NonNull TextView historyText,
      @NonNull EmptyView keywordEmptyView, @NonNull RecyclerView keywordRecyclerView,
      @NonNull View loadingCover, @NonNull EmptyView recyclerEmptyView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout searchKeywordLayout,
      @NonNull RecyclerView searchRecyclerView, @NonNull HUINavBar titleBar) {
    this.rootView = rootView;
    this.deleteAllImage = deleteAllImage;
    this.historyText = historyText;
    this.keywordEmptyView = keywordEmptyView;
    this.keywordRecyclerView = keywordRecyclerView;
    this.loadingCover = loadingCover;
    this.recyclerEmptyView = recyclerEmptyView;
    this.refreshLayout = refreshLayout;
    this.searchKeywordLayout = searchKeywordLayout;
    this.searchRecyclerView = searchRecyclerView;
    this.titleBar = titleBar;
  }

  /**
   * Returns the RelativeLayout given to bind, the same object all the fields descend from.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attaching is requested, so bind gets the inflated
    // root itself rather than the parent that the inflater would otherwise return.
    View root = inflater.inflate(R.layout.vms_fragment_search, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the listed order and stop at the first null; with both deleteAllImage and
    // titleBar absent, only deleteAllImage is reported because id never moves past it.
    missingId: {
      id = R.id.deleteAllImage;
      ImageView deleteAllImage = rootView.findViewById(id);
      if (deleteAllImage == null) {
        break missingId;
      }

      id = R.id.historyText;
      TextView historyText = rootView.findViewById(id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.keywordEmptyView;
      EmptyView keywordEmptyView = rootView.findViewById(id);
      if (keywordEmptyView == null) {
        break missingId;
      }

      id = R.id.keywordRecyclerView;
      RecyclerView keywordRecyclerView = rootView.findViewById(id);
      if (keywordRecyclerView == null) {
        break missingId;
      }

      id = R.id.loadingCover;
      View loadingCover = rootView.findViewById(id);
      if (loadingCover == null) {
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

      id = R.id.searchKeywordLayout;
      RelativeLayout searchKeywordLayout = rootView.findViewById(id);
      if (searchKeywordLayout == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = rootView.findViewById(id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast is checked at runtime: a root that is not a RelativeLayout throws
      // ClassCastException even though every child was found.
      return new VmsFragmentSearchBinding((RelativeLayout) rootView, deleteAllImage, historyText,
          keywordEmptyView, keywordRecyclerView, loadingCover, recyclerEmptyView, refreshLayout,
          searchKeywordLayout, searchRecyclerView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resolved resource name appended to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
