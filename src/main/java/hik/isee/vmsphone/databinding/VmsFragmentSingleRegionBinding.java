/*
 * Binds the region-selection layout to two typed children, a PathRecyclerView and a
 * NoScrollViewPager, under a ConstraintLayout root. inflate creates the tree from
 * R.layout.vms_fragment_single_region and hands it to bind. bind checks regionNameRecycler before
 * resourcePager, so when both are absent the exception names regionNameRecycler.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.NoScrollViewPager;
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView;
import hik.isee.vmsphone.R;

public final class VmsFragmentSingleRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final PathRecyclerView regionNameRecycler;

  @NonNull
  public final NoScrollViewPager resourcePager;

  private VmsFragmentSingleRegionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull PathRecyclerView regionNameRecycler, @NonNull NoScrollViewPager resourcePager) {
    this.rootLayout = rootLayout;
    this.regionNameRecycler = regionNameRecycler;
    this.resourcePager = resourcePager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsFragmentSingleRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself for bind to cast. Attaching by hand
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.vms_fragment_single_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSingleRegionBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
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

      // The root is cast only after both lookups succeed. A root of another type then fails with
      // ClassCastException rather than the missing-view exception.
      return new VmsFragmentSingleRegionBinding((ConstraintLayout) rootView, regionNameRecycler,
          resourcePager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
