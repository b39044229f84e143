/*
 * Binds the home layout, whose root is a SmartRefreshLayout, to typed fields for the empty view,
 * module list, edit text and small widget container. inflate builds the tree and passes the root
 * to bind. bind checks the four child ids in order, stops at the first missing one and throws with
 * its name. The root is held twice, as rootView behind getRoot and as the public refreshLayout
 * field, and both refer to the same object.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import hik.isee.basic.widget.EmptyView;
import hik.isee.portal.R;

public final class PortalFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final EmptyView appMenuEmptyView;

  @NonNull
  public final RecyclerView appModuleRecyclerView;

  @NonNull
  public final TextView editWidgetText;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout smallWidgetContainer;

  private PortalFragmentHomeBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull EmptyView appMenuEmptyView, @NonNull RecyclerView appModuleRecyclerView,
      @NonNull TextView editWidgetText, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout smallWidgetContainer) {
    this.rootView = rootView;
    this.appMenuEmptyView = appMenuEmptyView;
    this.appModuleRecyclerView = appModuleRecyclerView;
    this.editWidgetText = editWidgetText;
    this.refreshLayout = refreshLayout;
    this.smallWidgetContainer = smallWidgetContainer;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that addView below controls attachment, and a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.portal_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortalFragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the failure message can name the missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first one found
      // missing in this order is reported.
      id = R.id.appMenuEmptyView;
      EmptyView appMenuEmptyView = rootView.findViewById(id);
      if (appMenuEmptyView == null) {
        break missingId;
      }

      id = R.id.appModuleRecyclerView;
      RecyclerView appModuleRecyclerView = rootView.findViewById(id);
      if (appModuleRecyclerView == null) {
        break missingId;
      }

      id = R.id.editWidgetText;
      TextView editWidgetText = rootView.findViewById(id);
      if (editWidgetText == null) {
        break missingId;
      }

      // The root view itself is the refresh layout.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.smallWidgetContainer;
      LinearLayout smallWidgetContainer = rootView.findViewById(id);
      if (smallWidgetContainer == null) {
        break missingId;
      }

      // Both the rootView argument and refreshLayout are the same cast root. A root that is not a
      // SmartRefreshLayout throws ClassCastException at the earlier cast, before
      // smallWidgetContainer is even looked up.
      return new PortalFragmentHomeBinding((SmartRefreshLayout) rootView, appMenuEmptyView,
          appModuleRecyclerView, editWidgetText, refreshLayout, smallWidgetContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
