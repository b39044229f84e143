/*
 * Binds the region resource pager layout: a divider view, a navigation bar, a path recycler, a
 * scroll layout, a ViewPager and a title text. inflate attaches the layout into the given parent
 * and binds from that parent, so getRoot returns the parent. bind checks the six views in a fixed
 * order and throws a NullPointerException naming the first absent ID. All references are final and
 * assigned once by the private constructor.
 */
package hik.isee.acsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.acsphone.R;
import hik.isee.acsphone.widget.scrolllayout.ScrollLayout;
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView;

public final class AcsphoneViewRegionResourcePagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View regionLine;

  /**
   * A HUINavBar found under item_resource_region_title. It is separate from regionTitle, which is
   * a TextView found under region_title_text.
   */
  @NonNull
  public final HUINavBar itemResourceRegionTitle;

  @NonNull
  public final PathRecyclerView regionNameBottomRecycler;

  @NonNull
  public final ScrollLayout resScrollLayout;

  @NonNull
  public final ViewPager regionResourcePager;

  @NonNull
  public final TextView regionTitle;

  private AcsphoneViewRegionResourcePagerBinding(@NonNull View rootView, @NonNull View regionLine,
      @NonNull HUINavBar regionTitleBar, @NonNull PathRecyclerView bottomRecycler,
      @NonNull ScrollLayout resScrollLayout, @NonNull ViewPager resourcePager,
      @NonNull TextView regionTitle) {
    this.rootView = rootView;
    this.regionLine = regionLine;
    this.itemResourceRegionTitle = regionTitleBar;
    this.regionNameBottomRecycler = bottomRecycler;
    this.resScrollLayout = resScrollLayout;
    this.regionResourcePager = resourcePager;
    this.regionTitle = regionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AcsphoneViewRegionResourcePagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check: the parent is both the attach target and the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches into parent, so the children are found through the
    // parent's subtree.
    inflater.inflate(R.layout.acsphone_view_region_resource_pager, parent);
    return bind(parent);
  }

  @NonNull
  public static AcsphoneViewRegionResourcePagerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup; after a break it holds the ID of the first view that was
    // not found, which the code below reports.
    missingId: {
      id = R.id.item_resource_region_line;
      View regionLine = rootView.findViewById(id);
      if (regionLine == null) {
        break missingId;
      }

      id = R.id.item_resource_region_title;
      HUINavBar regionTitleBar = rootView.findViewById(id);
      if (regionTitleBar == null) {
        break missingId;
      }

      id = R.id.region_name_bottom_recycler;
      PathRecyclerView bottomRecycler = rootView.findViewById(id);
      if (bottomRecycler == null) {
        break missingId;
      }

      id = R.id.region_res_scroll_layout;
      ScrollLayout resScrollLayout = rootView.findViewById(id);
      if (resScrollLayout == null) {
        break missingId;
      }

      id = R.id.region_resource_pager;
      ViewPager resourcePager = rootView.findViewById(id);
      if (resourcePager == null) {
        break missingId;
      }

      id = R.id.region_title_text;
      TextView regionTitle = rootView.findViewById(id);
      if (regionTitle == null) {
        break missingId;
      }

      return new AcsphoneViewRegionResourcePagerBinding(rootView, regionLine, regionTitleBar,
          bottomRecycler, resScrollLayout, resourcePager, regionTitle);
    }
    // getResourceName resolves the numeric ID to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
