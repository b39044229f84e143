/*
 * Binds the vms_activity_sort_fragment layout, a RelativeLayout root holding a hint text, a
 * RecyclerView and a navigation bar. inflate builds the tree and passes the root to bind. bind
 * finds the three views by ID and wraps them in one immutable holder, throwing if any of them is
 * absent.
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

import hik.common.hui.navbar.HUINavBar;
import hik.isee.vmsphone.R;

public final class VmsActivitySortFragmentBinding implements ViewBinding {
  /**
   * The root view. bind casts what it receives to RelativeLayout, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView sortTagHint;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final HUINavBar titleBar;

  private VmsActivitySortFragmentBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView sortTagHint, @NonNull RecyclerView tagRecyclerView,
      @NonNull HUINavBar titleBar) {
    this.rootLayout = rootLayout;
    this.sortTagHint = sortTagHint;
    this.tagRecyclerView = tagRecyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsActivitySortFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmsActivitySortFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives parent-matched layout params. The add
    // below requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vms_activity_sort_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsActivitySortFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go hint, list, then title bar. A null result breaks out of the block with id still
      // naming that view.
      id = R.id.sortTagHint;
      TextView sortTagHint = rootView.findViewById(id);
      if (sortTagHint == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      RecyclerView tagRecyclerView = rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new VmsActivitySortFragmentBinding((RelativeLayout) rootView, sortTagHint,
          tagRecyclerView, titleBar);
    }
    // For example, a tree lacking tagRecyclerView passes the sortTagHint check and then reports
    // tagRecyclerView's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
