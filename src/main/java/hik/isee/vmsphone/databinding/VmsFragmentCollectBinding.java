/*
 * Wraps the view tree inflated from R.layout.vms_fragment_collect, whose root is a RelativeLayout,
 * and holds direct references to eight of its child views. inflate inflates the layout and hands
 * the result to bind, and bind can also be called on a view the caller already has. bind looks up
 * every child once and only then calls the private constructor. All fields are final, so the
 * references stay fixed and point into the single hierarchy that getRoot returns.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsFragmentCollectBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot returns it, and every public field was
   * found by searching from it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RecyclerView collectRecyclerView;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView newCollectText;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout selectControlLayout;

  private VmsFragmentCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull RecyclerView collectRecyclerView,
      @NonNull TextView deleteText, @NonNull TextView newCollectText,
      @NonNull TextView previewText, @NonNull EmptyView recyclerEmptyView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout selectControlLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.collectRecyclerView = collectRecyclerView;
    this.deleteText = deleteText;
    this.newCollectText = newCollectText;
    this.previewText = previewText;
    this.recyclerEmptyView = recyclerEmptyView;
    this.refreshLayout = refreshLayout;
    this.selectControlLayout = selectControlLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching. Attaching by hand afterwards means bind always gets the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.vms_fragment_collect, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentCollectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return, while id still holds
    // the resource that was not found. Lookups run in the alphabetical order of the id names, so
    // if both deleteText and previewText are missing, only deleteText is reported.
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

      id = R.id.deleteText;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.newCollectText;
      TextView newCollectText = rootView.findViewById(id);
      if (newCollectText == null) {
        break missingId;
      }

      id = R.id.previewText;
      TextView previewText = rootView.findViewById(id);
      if (previewText == null) {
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

      id = R.id.selectControlLayout;
      LinearLayout selectControlLayout = rootView.findViewById(id);
      if (selectControlLayout == null) {
        break missingId;
      }

      // This is reached only after all eight lookups succeed. The cast needs the root itself to be
      // a RelativeLayout; otherwise it throws ClassCastException rather than the missing-view
      // error.
      return new VmsFragmentCollectBinding((RelativeLayout) rootView, bottomLayout,
          collectRecyclerView, deleteText, newCollectText, previewText, recyclerEmptyView,
          refreshLayout, selectControlLayout);
    }
    // getResourceName returns the package:type/entry form, so a missing deleteText gives a message
    // ending in id/deleteText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
