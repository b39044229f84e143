/*
 * Binds the select-preview fragment layout, a RelativeLayout root, to nine typed fields. inflate
 * creates the view tree from the layout resource and passes its root to bind. bind finds seven
 * views by id, takes rootLayout from the root itself, and builds the instance only when none of
 * them is missing.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.isee.vmsphone.R;

public final class VmsFragmentSelectPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  /**
   * Once this ViewStub is inflated it is no longer in the hierarchy, so the field keeps referring
   * to the detached stub.
   */
  @NonNull
  public final ViewStub licenceLimitStub;

  @NonNull
  public final ViewPager resourceViewPager;

  @NonNull
  public final ImageView searchImage;

  /**
   * Refers to the root view itself, so rootLayout and getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView sortButton;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Typed as LinearLayout, so callers get only LinearLayout methods from titleBar without a cast.
   */
  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView titleText;

  private VmsFragmentSelectPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backImage, @NonNull ViewStub licenceLimitStub,
      @NonNull ViewPager resourceViewPager, @NonNull ImageView searchImage,
      @NonNull RelativeLayout rootLayout, @NonNull ImageView sortButton,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout titleBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.licenceLimitStub = licenceLimitStub;
    this.resourceViewPager = resourceViewPager;
    this.searchImage = searchImage;
    this.rootLayout = rootLayout;
    this.sortButton = sortButton;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentSelectPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; the false flag defers attaching, so the value
    // passed on to bind stays the inflated root.
    View root = inflater.inflate(R.layout.vms_fragment_select_preview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSelectPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    // The seven lookups run in order and a break leaves id holding the one that failed; if
    // sortButton and tabLayout are both absent, only sortButton is reported.
    missingId: {
      id = R.id.backImage;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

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

      id = R.id.searchImage;
      ImageView searchImage = rootView.findViewById(id);
      if (searchImage == null) {
        break missingId;
      }

      // No findViewById is needed because the root is the layout's own RelativeLayout; id keeps
      // its last value here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.sortButton;
      ImageView sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast twice, once above for rootLayout and once here for rootView, and both
      // casts refer to the same object.
      return new VmsFragmentSelectPreviewBinding((RelativeLayout) rootView, backImage,
          licenceLimitStub, resourceViewPager, searchImage, rootLayout, sortButton, tabLayout,
          titleBar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
