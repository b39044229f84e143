/*
 * Holds typed references to the views of the picture-query resource search layout, so callers
 * avoid repeated lookups. A caller either uses inflate, which inflates
 * R.layout.vms_fragment_picture_query_resource_search and hands the result to bind, or calls bind
 * directly on a view that is already inflated. bind looks up each of the ten child IDs in a fixed
 * order and stops at the first one it cannot find, throwing with that ID's resource name. An
 * instance is built only when all ten are found, and every field is final and set once, so a
 * binding always reflects the hierarchy it was bound to.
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
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.button.widget.HUIPrimaryButton;
import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsFragmentPictureQueryResourceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cleanHistoryView;

  @NonNull
  public final EmptyView emptySearchView;

  @NonNull
  public final RecyclerView searchDataRecycler;

  @NonNull
  public final RecyclerView searchFlowLayout;

  /**
   * A ConstraintLayout Group, so changing its visibility changes the views it references rather
   * than a container of its own.
   */
  @NonNull
  public final Group searchHistoryGroup;

  @NonNull
  public final SwipeRefreshLayout searchSwipeRefreshLayout;

  @NonNull
  public final HUIPrimaryButton selectCompleteView;

  @NonNull
  public final NestedScrollView tagFlowLayoutScrollView;

  @NonNull
  public final HUINavBar topSearchLayout;

  @NonNull
  public final TextView vmsphoneSearchHistory;

  /**
   * Private so that instances come only from bind, which has already checked every view argument
   * against null.
   */
  private VmsFragmentPictureQueryResourceSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cleanHistoryView, @NonNull EmptyView emptySearchView,
      @NonNull RecyclerView searchDataRecycler, @NonNull RecyclerView searchFlowLayout,
      @NonNull Group searchHistoryGroup, @NonNull SwipeRefreshLayout searchSwipeRefreshLayout,
      @NonNull HUIPrimaryButton selectCompleteView, @NonNull NestedScrollView tagFlowLayoutScrollView,
      @NonNull HUINavBar topSearchLayout, @NonNull TextView vmsphoneSearchHistory) {
    this.rootView = rootView;
    this.cleanHistoryView = cleanHistoryView;
    this.emptySearchView = emptySearchView;
    this.searchDataRecycler = searchDataRecycler;
    this.searchFlowLayout = searchFlowLayout;
    this.searchHistoryGroup = searchHistoryGroup;
    this.searchSwipeRefreshLayout = searchSwipeRefreshLayout;
    this.selectCompleteView = selectCompleteView;
    this.tagFlowLayoutScrollView = tagFlowLayoutScrollView;
    this.topSearchLayout = topSearchLayout;
    this.vmsphoneSearchHistory = vmsphoneSearchHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentPictureQueryResourceSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when a parent is given, so the parent only
    // supplies layout params. The inflater then returns the layout's own root rather than the
    // parent, which is the view bind expects, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.vms_fragment_picture_query_resource_search, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentPictureQueryResourceSearchBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Each lookup breaks out of this labelled block on its first null, skipping construction and
    // falling through to the throw. For example, if empty_search_view is absent, id still equals
    // R.id.empty_search_view and the later views are never searched.
    missingId: {
      id = R.id.clean_history_view;
      // findViewById searches rootView and all its descendants, and returns null when no view
      // carries the ID.
      ImageView cleanHistoryView = rootView.findViewById(id);
      if (cleanHistoryView == null) {
        break missingId;
      }

      id = R.id.empty_search_view;
      EmptyView emptySearchView = rootView.findViewById(id);
      if (emptySearchView == null) {
        break missingId;
      }

      id = R.id.search_data_recycler;
      RecyclerView searchDataRecycler = rootView.findViewById(id);
      if (searchDataRecycler == null) {
        break missingId;
      }

      id = R.id.search_flow_layout;
      RecyclerView searchFlowLayout = rootView.findViewById(id);
      if (searchFlowLayout == null) {
        break missingId;
      }

      id = R.id.search_history_group;
      Group searchHistoryGroup = rootView.findViewById(id);
      if (searchHistoryGroup == null) {
        break missingId;
      }

      id = R.id.search_swipeRefreshLayout;
      SwipeRefreshLayout searchSwipeRefreshLayout = rootView.findViewById(id);
      if (searchSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.select_complete_view;
      HUIPrimaryButton selectCompleteView = rootView.findViewById(id);
      if (selectCompleteView == null) {
        break missingId;
      }

      id = R.id.tagFlowLayout_scrollview;
      NestedScrollView tagFlowLayoutScrollView = rootView.findViewById(id);
      if (tagFlowLayoutScrollView == null) {
        break missingId;
      }

      id = R.id.top_search_layout;
      HUINavBar topSearchLayout = rootView.findViewById(id);
      if (topSearchLayout == null) {
        break missingId;
      }

      id = R.id.vmsphone_search_history;
      TextView vmsphoneSearchHistory = rootView.findViewById(id);
      if (vmsphoneSearchHistory == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a ConstraintLayout, even when
      // all ten children were found.
      return new VmsFragmentPictureQueryResourceSearchBinding((ConstraintLayout) rootView,
          cleanHistoryView, emptySearchView, searchDataRecycler, searchFlowLayout,
          searchHistoryGroup, searchSwipeRefreshLayout, selectCompleteView,
          tagFlowLayoutScrollView, topSearchLayout, vmsphoneSearchHistory);
    }
    // Reached only through a break; turns the failing ID into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
