/*
 * Binds the select-playback fragment layout, rooted at a RelativeLayout, to typed fields. inflate
 * builds the view tree and passes its root to bind, which does four id lookups, takes rootLayout
 * from the root itself, and builds the instance only once every lookup succeeds.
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

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.NoScrollViewPager;
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView;
import hik.isee.vmsphone.R;

public final class VmsFragmentSelectPlaybackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ViewStub removes itself from its parent once inflated, so after that this field still points
   * at the stub and not at the inflated content.
   */
  @NonNull
  public final ViewStub licenceLimitStub;

  @NonNull
  public final PathRecyclerView regionNameRecycler;

  @NonNull
  public final NoScrollViewPager resourcePager;

  /**
   * Same object as rootView; it is not looked up by id, so it can never be the view reported
   * missing.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final HUINavBar titleBar;

  private VmsFragmentSelectPlaybackBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub licenceLimitStub, @NonNull PathRecyclerView regionNameRecycler,
      @NonNull NoScrollViewPager resourcePager, @NonNull RelativeLayout rootLayout,
      @NonNull HUINavBar titleBar) {
    this.rootView = rootView;
    this.licenceLimitStub = licenceLimitStub;
    this.regionNameRecycler = regionNameRecycler;
    this.resourcePager = resourcePager;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentSelectPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching, if requested, happens next, so bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.vms_fragment_select_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSelectPlaybackBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    // At the first null lookup the block is left with id naming that view; for example, a missing
    // resourcePager leaves id at R.id.resourcePager and titleBar is never checked.
    missingId: {
      id = R.id.licenceLimitStub;
      ViewStub licenceLimitStub = rootView.findViewById(id);
      if (licenceLimitStub == null) {
        break missingId;
      }

      id = R.id.regionNameRecycler;
      PathRecyclerView regionNameRecycler = rootView.findViewById(id);
      if (regionNameRecycler == null) {
        break missingId;
      }

      id = R.id.resourcePager;
      NoScrollViewPager resourcePager = rootView.findViewById(id);
      if (resourcePager == null) {
        break missingId;
      }

      // Casts the root itself instead of looking it up, sitting between the id lookups without
      // changing id.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new VmsFragmentSelectPlaybackBinding((RelativeLayout) rootView, licenceLimitStub,
          regionNameRecycler, resourcePager, rootLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
