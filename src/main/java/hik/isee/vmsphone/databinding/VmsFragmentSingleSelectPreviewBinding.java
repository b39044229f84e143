/*
 * Binds the resource-selection layout: a RelativeLayout root with a title bar, a TabLayout, a
 * ViewPager and a stub reserved for a licence-limit view. inflate builds the tree from
 * R.layout.vms_fragment_single_select_preview and delegates to bind. bind finds the four children
 * by ID, reports the first one absent, and builds an immutable binding whose root is also exposed
 * as containerLayout.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.vmsphone.R;

public final class VmsFragmentSingleSelectPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Holds the stub itself. After inflation the stub leaves its parent, while this field still
   * refers to it.
   */
  @NonNull
  public final ViewStub licenceLimitStub;

  @NonNull
  public final ViewPager resourceViewPager;

  /**
   * This is the same object as rootLayout, because bind passes rootView for both.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final HUINavBar titleBar;

  private VmsFragmentSingleSelectPreviewBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ViewStub licenceLimitStub, @NonNull ViewPager resourceViewPager,
      @NonNull RelativeLayout containerLayout, @NonNull TabLayout tabLayout,
      @NonNull HUINavBar titleBar) {
    this.rootLayout = rootLayout;
    this.licenceLimitStub = licenceLimitStub;
    this.resourceViewPager = resourceViewPager;
    this.containerLayout = containerLayout;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsFragmentSingleSelectPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root for bind to cast. Attaching by hand requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.vms_fragment_single_select_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSingleSelectPreviewBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The stub has to be looked up before it is inflated. Once inflated it is no longer in the
      // tree as a ViewStub.
      id = R.id.licenceLimitStub;
      ViewStub licenceLimitStub = rootView.findViewById(id);
      if (licenceLimitStub == null) {
        break missingId;
      }

      id = R.id.resourceViewPager;
      ViewPager resourceViewPager = rootView.findViewById(id);
      if (resourceViewPager == null) {
        break missingId;
      }

      // This is the root cast, not a lookup. A non-RelativeLayout root fails with
      // ClassCastException here, between the resourceViewPager and tabLayout lookups.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new VmsFragmentSingleSelectPreviewBinding((RelativeLayout) rootView, licenceLimitStub,
          resourceViewPager, containerLayout, tabLayout, titleBar);
    }
    // id still holds the first ID not found, so the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
