/*
 * Holds typed references to the views of the access-control center layout, so callers do not
 * repeat ID lookups. A caller either calls inflate, which builds the layout and hands it to bind,
 * or calls bind on an existing view tree. bind looks up thirteen child views by ID in a fixed
 * order, checks each for null, and passes them with the root to the private constructor. Every
 * field is final and set once. If any lookup fails, bind throws a NullPointerException naming the
 * first absent ID instead of returning a partial binding.
 */
package hik.isee.acsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.acsphone.R;
import hik.isee.acsphone.ui.collect.AcsCollectDoorView;
import hik.isee.acsphone.ui.main.AcsMainDoorView;
import hik.isee.acsphone.ui.recent.AcsRecentDoorView;
import hik.isee.acsphone.ui.resource.RegionResCardPagerView;
import hik.isee.acsphone.ui.search.SearchView;

public final class AcsphoneFragmentAcsCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CoordinatorLayout centerCoordinator;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final AcsCollectDoorView collectDoorView;

  @NonNull
  public final AcsMainDoorView mainDoorView;

  @NonNull
  public final AcsRecentDoorView recentDoorView;

  /**
   * Set from the constructor parameter recentLayout, which bind fills from the acs_recent_layout
   * lookup.
   */
  @NonNull
  public final RelativeLayout acsRecentLayout;

  @NonNull
  public final TextView recentText;

  @NonNull
  public final ImageView recentView;

  @NonNull
  public final RegionResCardPagerView regionCardView;

  @NonNull
  public final LinearLayout regionLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final HUINavBar titleBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AcsphoneFragmentAcsCenterBinding(@NonNull LinearLayout rootLayout,
      @NonNull CoordinatorLayout centerCoordinator, @NonNull LinearLayout collectLayout,
      @NonNull AcsCollectDoorView collectDoorView, @NonNull AcsMainDoorView mainDoorView,
      @NonNull AcsRecentDoorView recentDoorView, @NonNull RelativeLayout recentLayout,
      @NonNull TextView recentText, @NonNull ImageView recentView,
      @NonNull RegionResCardPagerView regionCardView, @NonNull LinearLayout regionLayout,
      @NonNull ScrollView scrollView, @NonNull SearchView searchView,
      @NonNull HUINavBar titleBar) {
    this.rootLayout = rootLayout;
    this.centerCoordinator = centerCoordinator;
    this.collectLayout = collectLayout;
    this.collectDoorView = collectDoorView;
    this.mainDoorView = mainDoorView;
    this.recentDoorView = recentDoorView;
    this.acsRecentLayout = recentLayout;
    this.recentText = recentText;
    this.recentView = recentView;
    this.regionCardView = regionCardView;
    this.regionLayout = regionLayout;
    this.scrollView = scrollView;
    this.searchView = searchView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AcsphoneFragmentAcsCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root and not the
    // parent; the parent still supplies layout parameters. Attaching is done by hand below, which
    // keeps root pointing at the LinearLayout that bind casts.
    View root = inflater.inflate(R.layout.acsphone_fragment_acs_center, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcsphoneFragmentAcsCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the view that
    // could not be found. Lookups run in this order, so if both collect_Layout and region_Layout
    // were absent, only the earlier acs_collect_Layout would be reported.
    missingId: {
      id = R.id.acs_center_coordinator;
      CoordinatorLayout centerCoordinator = rootView.findViewById(id);
      if (centerCoordinator == null) {
        break missingId;
      }

      id = R.id.acs_collect_Layout;
      LinearLayout collectLayout = rootView.findViewById(id);
      if (collectLayout == null) {
        break missingId;
      }

      id = R.id.acs_collect_view;
      AcsCollectDoorView collectDoorView = rootView.findViewById(id);
      if (collectDoorView == null) {
        break missingId;
      }

      id = R.id.acs_main_layout;
      AcsMainDoorView mainDoorView = rootView.findViewById(id);
      if (mainDoorView == null) {
        break missingId;
      }

      id = R.id.acs_recent_door_view;
      AcsRecentDoorView recentDoorView = rootView.findViewById(id);
      if (recentDoorView == null) {
        break missingId;
      }

      id = R.id.acs_recent_layout;
      RelativeLayout recentLayout = rootView.findViewById(id);
      if (recentLayout == null) {
        break missingId;
      }

      id = R.id.acs_recent_text;
      TextView recentText = rootView.findViewById(id);
      if (recentText == null) {
        break missingId;
      }

      id = R.id.acs_recent_view;
      ImageView recentView = rootView.findViewById(id);
      if (recentView == null) {
        break missingId;
      }

      id = R.id.acs_region_card_view;
      RegionResCardPagerView regionCardView = rootView.findViewById(id);
      if (regionCardView == null) {
        break missingId;
      }

      id = R.id.acs_region_Layout;
      LinearLayout regionLayout = rootView.findViewById(id);
      if (regionLayout == null) {
        break missingId;
      }

      id = R.id.acs_scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.acs_search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, not looked up by ID. A tree with a different root type
      // fails here with a ClassCastException even after all thirteen children were found.
      return new AcsphoneFragmentAcsCenterBinding((LinearLayout) rootView, centerCoordinator,
          collectLayout, collectDoorView, mainDoorView, recentDoorView, recentLayout, recentText,
          recentView, regionCardView, regionLayout, scrollView, searchView, titleBar);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
