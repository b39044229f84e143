/*
 * Wraps the view tree of R.layout.vms_fragment_picture_query_resource, whose root is a
 * ConstraintLayout. It binds four children: a ViewPager, a PathRecyclerView, a TextView and a
 * HUINavBar. inflate inflates the layout without attaching it, optionally attaches it, and passes
 * it to bind. bind resolves each child in turn and builds the instance only when all four exist.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView;
import hik.isee.vmsphone.R;

public final class VmsFragmentPictureQueryResourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager contentViewPager;

  @NonNull
  public final PathRecyclerView regionNameBottomRecycler;

  @NonNull
  public final TextView selectCompleteView;

  @NonNull
  public final HUINavBar titleBar;

  /**
   * Only bind calls this, after confirming all four views are non-null.
   */
  private VmsFragmentPictureQueryResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager contentViewPager,
      @NonNull PathRecyclerView regionNameBottomRecycler, @NonNull TextView selectCompleteView,
      @NonNull HUINavBar titleBar) {
    this.rootView = rootView;
    this.contentViewPager = contentViewPager;
    this.regionNameBottomRecycler = regionNameBottomRecycler;
    this.selectCompleteView = selectCompleteView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentPictureQueryResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it gets layout params. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.vms_fragment_picture_query_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentPictureQueryResourceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checks run in the order content_viewPager, region_name_bottom_recycler,
      // select_complete_view, title_bar. The first null breaks out with id naming that view.
      id = R.id.content_viewPager;
      ViewPager contentViewPager = rootView.findViewById(id);
      if (contentViewPager == null) {
        break missingId;
      }

      id = R.id.region_name_bottom_recycler;
      PathRecyclerView regionNameBottomRecycler = rootView.findViewById(id);
      if (regionNameBottomRecycler == null) {
        break missingId;
      }

      id = R.id.select_complete_view;
      TextView selectCompleteView = rootView.findViewById(id);
      if (selectCompleteView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout, or ClassCastException is
      // thrown here.
      return new VmsFragmentPictureQueryResourceBinding((ConstraintLayout) rootView,
          contentViewPager, regionNameBottomRecycler, selectCompleteView, titleBar);
    }
    // The missing id's full resource name goes into the message, for example one ending in
    // id/select_complete_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
