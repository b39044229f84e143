/*
 * Binds the door search layout: a cancel text, a clean-history icon, an empty-state view, a
 * history layout, two recyclers, a refresh layout and a navigation bar. inflate places the
 * layout's children into the given parent and binds from it, so the parent is the root. bind
 * checks the eight views in a fixed order and throws a NullPointerException naming the first
 * absent ID. Nothing is stored besides these final references.
 */
package hik.isee.acsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.acsphone.R;
import hik.isee.acsphone.widget.AcsSwipeRefreshLayout;
import hik.isee.basic.widget.EmptyView;

public final class AcsphoneViewDoorSearchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ImageView cleanHistoryView;

  @NonNull
  public final EmptyView emptySearchView;

  @NonNull
  public final LinearLayoutCompat historyLayout;

  @NonNull
  public final RecyclerView searchDataRecycler;

  /**
   * Holds the RecyclerView found under the search_flow_layout ID; the constructor receives it as
   * searchFlowRecycler.
   */
  @NonNull
  public final RecyclerView searchFlowLayout;

  /**
   * A project refresh layout; bind expects the view under search_swipeRefreshLayout to be of this
   * type.
   */
  @NonNull
  public final AcsSwipeRefreshLayout searchSwipeRefreshLayout;

  @NonNull
  public final HUINavBar topSearchLayout;

  private AcsphoneViewDoorSearchBinding(@NonNull View rootView, @NonNull TextView cancelText,
      @NonNull ImageView cleanHistoryView, @NonNull EmptyView emptySearchView,
      @NonNull LinearLayoutCompat historyLayout, @NonNull RecyclerView searchDataRecycler,
      @NonNull RecyclerView searchFlowRecycler, @NonNull AcsSwipeRefreshLayout searchRefreshLayout,
      @NonNull HUINavBar topSearchBar) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.cleanHistoryView = cleanHistoryView;
    this.emptySearchView = emptySearchView;
    this.historyLayout = historyLayout;
    this.searchDataRecycler = searchDataRecycler;
    this.searchFlowLayout = searchFlowRecycler;
    this.searchSwipeRefreshLayout = searchRefreshLayout;
    this.topSearchLayout = topSearchBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AcsphoneViewDoorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check gives a clear "parent" message before inflation, since the parent is both
    // the attach target and the bound root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching here means bind searches the parent's subtree, and any other children already in
    // the parent stay in it.
    inflater.inflate(R.layout.acsphone_view_door_search, parent);
    return bind(parent);
  }

  @NonNull
  public static AcsphoneViewDoorSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if history_layout and search_data_recycler were
    // both absent, the break happens at history_layout, id still holds that ID, and only it
    // appears in the message.
    missingId: {
      id = R.id.cancelText;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.clean_history_view;
      ImageView cleanHistoryView = rootView.findViewById(id);
      if (cleanHistoryView == null) {
        break missingId;
      }

      id = R.id.empty_search_view;
      EmptyView emptySearchView = rootView.findViewById(id);
      if (emptySearchView == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayoutCompat historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.search_data_recycler;
      RecyclerView searchDataRecycler = rootView.findViewById(id);
      if (searchDataRecycler == null) {
        break missingId;
      }

      id = R.id.search_flow_layout;
      RecyclerView searchFlowRecycler = rootView.findViewById(id);
      if (searchFlowRecycler == null) {
        break missingId;
      }

      id = R.id.search_swipeRefreshLayout;
      AcsSwipeRefreshLayout searchRefreshLayout = rootView.findViewById(id);
      if (searchRefreshLayout == null) {
        break missingId;
      }

      id = R.id.top_search_layout;
      HUINavBar topSearchBar = rootView.findViewById(id);
      if (topSearchBar == null) {
        break missingId;
      }

      return new AcsphoneViewDoorSearchBinding(rootView, cancelText, cleanHistoryView,
          emptySearchView, historyLayout, searchDataRecycler, searchFlowRecycler, searchRefreshLayout,
          topSearchBar);
    }
    // Builds the message from the resource name of the ID that failed, not from its raw integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
