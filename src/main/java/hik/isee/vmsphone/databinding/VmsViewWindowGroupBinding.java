/*
 * Binds the window-group layout, whose only required view is a PageGridRecyclerView, to a typed
 * field. inflate places the layout's views inside parent and binds the parent itself, so getRoot
 * returns that parent. bind throws with the resource name if the recycler view is absent.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;
import hik.isee.vmsphone.widget.page.PageGridRecyclerView;

public final class VmsViewWindowGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PageGridRecyclerView recyclerView;

  private VmsViewWindowGroupBinding(@NonNull View rootView,
      @NonNull PageGridRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsViewWindowGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.vms_view_window_group, parent);
    // Binding parent rather than a separate inflated root works because the line above attached
    // the views to parent.
    return bind(parent);
  }

  @NonNull
  public static VmsViewWindowGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so after a break it still holds the ID that must be reported.
    missingId: {
      id = R.id.recyclerView;
      PageGridRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new VmsViewWindowGroupBinding(rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
