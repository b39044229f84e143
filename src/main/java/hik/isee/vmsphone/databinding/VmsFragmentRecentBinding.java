/*
 * Binds the recent-items layout, whose root is a RelativeLayout, to eight typed child fields.
 * These cover a bottom bar, preview and select-all texts, a selection control row, a recycler with
 * its empty view, and a SmartRefreshLayout. inflate creates R.layout.vms_fragment_recent detached
 * and calls bind. bind finds each child by ID in turn and throws NullPointerException with the
 * resource name of the first absent ID, so the binding is built only when all eight are present.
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

public final class VmsFragmentRecentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView previewAllText;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final RecyclerView recentRecyclerView;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final LinearLayout selectControlLayout;

  private VmsFragmentRecentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull TextView previewAllText,
      @NonNull TextView previewText, @NonNull RecyclerView recentRecyclerView,
      @NonNull EmptyView recyclerEmptyView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView selectAllText, @NonNull LinearLayout selectControlLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.previewAllText = previewAllText;
    this.previewText = previewText;
    this.recentRecyclerView = recentRecyclerView;
    this.recyclerEmptyView = recyclerEmptyView;
    this.refreshLayout = refreshLayout;
    this.selectAllText = selectAllText;
    this.selectControlLayout = selectControlLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root is returned and handed to bind.
    View root = inflater.inflate(R.layout.vms_fragment_recent, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentRecentBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here with id left at that lookup's ID, which the throw below
    // reports.
    missingId: {
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.previewAllText;
      TextView previewAllText = rootView.findViewById(id);
      if (previewAllText == null) {
        break missingId;
      }

      id = R.id.previewText;
      TextView previewText = rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.recentRecyclerView;
      // findViewById searches the root and its descendants and returns null when no view has the
      // ID, which triggers the break.
      RecyclerView recentRecyclerView = rootView.findViewById(id);
      if (recentRecyclerView == null) {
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

      id = R.id.selectAllText;
      TextView selectAllText = rootView.findViewById(id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.selectControlLayout;
      LinearLayout selectControlLayout = rootView.findViewById(id);
      if (selectControlLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even after all eight
      // children were found.
      return new VmsFragmentRecentBinding((RelativeLayout) rootView, bottomLayout, previewAllText,
          previewText, recentRecyclerView, recyclerEmptyView, refreshLayout, selectAllText,
          selectControlLayout);
    }
    // Only reached through a break; getResourceName gives the full name of the failing ID for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
