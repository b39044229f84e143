/*
 * Binds the region resource list layout, which holds an empty-state view and a scrolling recycler.
 * inflate adds the layout's children straight into the given parent and then binds against that
 * parent, so the parent becomes the root. bind looks up both children and throws a
 * NullPointerException naming the first absent ID.
 */
package hik.isee.acsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.isee.acsphone.R;
import hik.isee.acsphone.ui.resource.ScrollLayoutRecyclerView;
import hik.isee.basic.widget.EmptyView;

public final class AcsphoneLayoutListviewReginResBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final ScrollLayoutRecyclerView resourceRecycler;

  private AcsphoneLayoutListviewReginResBinding(@NonNull View rootView,
      @NonNull EmptyView emptyView, @NonNull ScrollLayoutRecyclerView resourceRecycler) {
    this.rootView = rootView;
    this.recyclerEmptyView = emptyView;
    this.resourceRecycler = resourceRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AcsphoneLayoutListviewReginResBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the NonNull annotation, because the layout is attached into this
    // parent and the parent is then bound as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent. The lookups in bind therefore search the
    // parent's whole subtree, and getRoot returns parent, not a new view.
    inflater.inflate(R.layout.acsphone_layout_listview_regin_res, parent);
    return bind(parent);
  }

  @NonNull
  public static AcsphoneLayoutListviewReginResBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_empty_view;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.resource_recycler;
      ScrollLayoutRecyclerView resourceRecycler = rootView.findViewById(id);
      if (resourceRecycler == null) {
        break missingId;
      }

      return new AcsphoneLayoutListviewReginResBinding(rootView, emptyView, resourceRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
