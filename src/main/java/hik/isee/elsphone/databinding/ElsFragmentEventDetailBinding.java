/*
 * Binds an event detail screen whose root is a RelativeLayout, combining plain view lookups with
 * three nested bindings for included sub-layouts. bind checks each id in order. For the content,
 * detailHeader and loadingView ids, it passes the found view to that layout's own bind. The
 * returned object therefore gives typed access to views inside those includes as well, and any
 * missing view ends in a NullPointerException naming its resource.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.elsphone.R;

public final class ElsFragmentEventDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomViewStub;

  /**
   * Holds the nested binding rather than the view; the included view itself is reachable through
   * content.getRoot().
   */
  @NonNull
  public final ElsFragmentEventContentBinding content;

  @NonNull
  public final ElsViewEventLogHeaderBinding detailHeader;

  @NonNull
  public final View divider1;

  @NonNull
  public final ElsLoadingViewBinding loadingView;

  @NonNull
  public final ScrollView scrollLayout;

  @NonNull
  public final HUINavBar titleBar;

  private ElsFragmentEventDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomViewStub, @NonNull ElsFragmentEventContentBinding content,
      @NonNull ElsViewEventLogHeaderBinding detailHeader, @NonNull View divider1,
      @NonNull ElsLoadingViewBinding loadingView, @NonNull ScrollView scrollLayout,
      @NonNull HUINavBar titleBar) {
    this.rootView = rootView;
    this.bottomViewStub = bottomViewStub;
    this.content = content;
    this.detailHeader = detailHeader;
    this.divider1 = divider1;
    this.loadingView = loadingView;
    this.scrollLayout = scrollLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElsFragmentEventDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomViewStub;
      FrameLayout bottomViewStub = rootView.findViewById(id);
      if (bottomViewStub == null) {
        break missingId;
      }

      id = R.id.content;
      // Fetched as a plain View because only its subtree matters here.
      // ElsFragmentEventContentBinding.bind casts it to ConstraintLayout and searches it for
      // thirty more ids.
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // Runs before the remaining outer ids are checked. A view missing inside the include
      // therefore throws with the inner id, even if later outer views are also missing.
      ElsFragmentEventContentBinding binding_content = ElsFragmentEventContentBinding.bind(content);

      id = R.id.detailHeader;
      View detailHeader = rootView.findViewById(id);
      if (detailHeader == null) {
        break missingId;
      }
      ElsViewEventLogHeaderBinding binding_detailHeader = ElsViewEventLogHeaderBinding.bind(detailHeader);

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ElsLoadingViewBinding binding_loadingView = ElsLoadingViewBinding.bind(loadingView);

      // The resource id is scroll_layout while the field is scrollLayout, so the lookup and the
      // field name do not match textually.
      id = R.id.scroll_layout;
      ScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all seven outer lookups and the three nested binds succeeded; the cast
      // requires the root to be a RelativeLayout.
      return new ElsFragmentEventDetailBinding((RelativeLayout) rootView, bottomViewStub,
          binding_content, binding_detailHeader, divider1, binding_loadingView, scrollLayout,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
