/*
 * Binds an event handling layout whose ConstraintLayout root holds a title bar with two image
 * buttons, a tab strip, a ViewPager2 and a constraint Group. bind looks up nine required views in
 * order and stops at the first one missing, reporting its resource name in a NullPointerException.
 * Only when all nine are present does it build the immutable binding around the root cast to
 * ConstraintLayout.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import hik.isee.elsphone.R;

public final class ElsFragmentEventHandleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView eventTitleButton;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final TextView licenseView;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view. Its visibility applies to the
   * views it references only when it sits inside a ConstraintLayout such as this root.
   */
  @NonNull
  public final Group listGroup;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Typed as RelativeLayout here, unlike the HUINavBar title bars bound in the other bindings, so
   * code shared between screens cannot assume one type for a field named titleBar.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ViewPager2 viewPager2;

  private ElsFragmentEventHandleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull View divider,
      @NonNull TextView eventTitleButton, @NonNull ImageButton filterButton,
      @NonNull TextView licenseView, @NonNull Group listGroup, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout titleBar, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.divider = divider;
    this.eventTitleButton = eventTitleButton;
    this.filterButton = filterButton;
    this.licenseView = licenseView;
    this.listGroup = listGroup;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElsFragmentEventHandleBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so that, after a break, it identifies the missing view. For
    // example, a layout lacking tabLayout fails with that name, and titleBar and viewPager2 are
    // never looked up.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eventTitleButton;
      TextView eventTitleButton = rootView.findViewById(id);
      if (eventTitleButton == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageButton filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.licenseView;
      TextView licenseView = rootView.findViewById(id);
      if (licenseView == null) {
        break missingId;
      }

      id = R.id.listGroup;
      Group listGroup = rootView.findViewById(id);
      if (listGroup == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Reaching this point means all nine views were found; the cast still fails if the root is
      // not a ConstraintLayout.
      return new ElsFragmentEventHandleBinding((ConstraintLayout) rootView, backButton, divider,
          eventTitleButton, filterButton, licenseView, listGroup, tabLayout, titleBar, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
