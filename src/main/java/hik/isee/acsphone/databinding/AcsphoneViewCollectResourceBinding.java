/*
 * Binds the collect resource layout: a delete text, an empty-state text, a swipe recycler inside a
 * refresh layout, a divider view, a spacer view and a navigation bar. inflate attaches the layout
 * into the required parent and binds from that parent, so getRoot returns the parent. bind
 * resolves the seven views in a fixed order, stops at the first absent one and throws a
 * NullPointerException with its resource name. All fields are final and set only by the private
 * constructor.
 */
package hik.isee.acsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.acsphone.R;
import hik.isee.acsphone.widget.AcsSwipeRefreshLayout;

public final class AcsphoneViewCollectResourceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView collectDeleteView;

  @NonNull
  public final TextView collectEmptyView;

  @NonNull
  public final SwipeRecyclerView collectRecycler;

  @NonNull
  public final AcsSwipeRefreshLayout collectRefreshlayout;

  /**
   * Typed as plain View because bind looks it up without a narrower type, so only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final View collectLine;

  @NonNull
  public final View space;

  @NonNull
  public final HUINavBar toolbarLayout;

  private AcsphoneViewCollectResourceBinding(@NonNull View rootView, @NonNull TextView deleteView,
      @NonNull TextView emptyView, @NonNull SwipeRecyclerView collectRecycler,
      @NonNull AcsSwipeRefreshLayout refreshLayout, @NonNull View collectLine, @NonNull View space,
      @NonNull HUINavBar toolbar) {
    this.rootView = rootView;
    this.collectDeleteView = deleteView;
    this.collectEmptyView = emptyView;
    this.collectRecycler = collectRecycler;
    this.collectRefreshlayout = refreshLayout;
    this.collectLine = collectLine;
    this.space = space;
    this.toolbarLayout = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AcsphoneViewCollectResourceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before any inflation when a caller passes null despite
    // the annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated children directly to parent, so bind searches from parent.
    inflater.inflate(R.layout.acsphone_view_collect_resource, parent);
    return bind(parent);
  }

  @NonNull
  public static AcsphoneViewCollectResourceBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each lookup, so after a break it names the view that failed, and
    // the message built below reports that one.
    missingId: {
      id = R.id.collect_delete_view;
      TextView deleteView = rootView.findViewById(id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.collect_empty_view;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.collect_recycler;
      SwipeRecyclerView collectRecycler = rootView.findViewById(id);
      if (collectRecycler == null) {
        break missingId;
      }

      id = R.id.collect_refreshlayout;
      AcsSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.item_resource_collect_line;
      View collectLine = rootView.findViewById(id);
      if (collectLine == null) {
        break missingId;
      }

      id = R.id.space;
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      HUINavBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new AcsphoneViewCollectResourceBinding(rootView, deleteView, emptyView, collectRecycler,
          refreshLayout, collectLine, space, toolbar);
    }
    // Converts the numeric ID into its resource name so the exception states which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
