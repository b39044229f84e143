/*
 * Wraps the view tree inflated from R.layout.vms_fragment_collect_select, whose root is a
 * RelativeLayout, and keeps references to seven child views, including a HUINavBar title bar.
 * inflate and bind share one path: inflate inflates the layout without attaching it, optionally
 * adds it to parent, and then defers to bind. bind resolves every child before it builds the
 * instance, so a partly bound object never exists.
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
import hik.isee.basic.widget.EmptyView;
import hik.isee.vmsphone.R;

public final class VmsFragmentCollectSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView collectRecyclerView;

  @NonNull
  public final TextView collectionsText;

  @NonNull
  public final View divider;

  @NonNull
  public final EmptyView recyclerEmptyView;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView selectTipsText;

  @NonNull
  public final HUINavBar titleBar;

  /**
   * Reached only from bind, once every argument has been found.
   */
  private VmsFragmentCollectSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView collectRecyclerView, @NonNull TextView collectionsText,
      @NonNull View divider, @NonNull EmptyView recyclerEmptyView, @NonNull TextView saveText,
      @NonNull TextView selectTipsText, @NonNull HUINavBar titleBar) {
    this.rootView = rootView;
    this.collectRecyclerView = collectRecyclerView;
    this.collectionsText = collectionsText;
    this.divider = divider;
    this.recyclerEmptyView = recyclerEmptyView;
    this.saveText = saveText;
    this.selectTipsText = selectTipsText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentCollectSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root its layout params. bind then
    // receives the layout root itself, not parent.
    View root = inflater.inflate(R.layout.vms_fragment_collect_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentCollectSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each null lookup leaves this block with id set to the missing resource, and the code after
    // the block turns it into an exception. Only the first missing view in check order is
    // reported.
    missingId: {
      id = R.id.collectRecyclerView;
      RecyclerView collectRecyclerView = rootView.findViewById(id);
      if (collectRecyclerView == null) {
        break missingId;
      }

      // The field is collectionsText but the id is collections, so a failure here names the
      // collections id in the message. selectTipsText and the selectTips id work the same way.
      id = R.id.collections;
      TextView collectionsText = rootView.findViewById(id);
      if (collectionsText == null) {
        break missingId;
      }

      id = R.id.divider;
      // Typed as plain View, so any widget carrying the divider id satisfies this lookup.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerEmptyView;
      EmptyView recyclerEmptyView = rootView.findViewById(id);
      if (recyclerEmptyView == null) {
        break missingId;
      }

      id = R.id.saveText;
      TextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.selectTips;
      TextView selectTipsText = rootView.findViewById(id);
      if (selectTipsText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException after
      // every child was found.
      return new VmsFragmentCollectSelectBinding((RelativeLayout) rootView, collectRecyclerView,
          collectionsText, divider, recyclerEmptyView, saveText, selectTipsText, titleBar);
    }
    // The message carries the full resource name of the unresolved id, for example one ending in
    // id/selectTips when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
