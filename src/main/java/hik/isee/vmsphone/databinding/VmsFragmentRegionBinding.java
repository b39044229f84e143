/*
 * Wraps an inflated region fragment layout whose root is a ConstraintLayout and holds typed
 * references to ten of its descendant views, so callers avoid repeated findViewById calls. Callers
 * get an instance from inflate, which inflates the layout resource and passes the root to bind, or
 * by calling bind on a root they already have. bind resolves every view before the constructor
 * runs, so a built instance never holds a null field, and a missing view throws instead.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.NoScrollViewPager;
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView;
import hik.isee.vmsphone.R;

/**
 * Each public field points into the same view tree that getRoot returns, so changing a field's
 * view changes what is on screen.
 */
public final class VmsFragmentRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView collectAllText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView previewAllText;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final PathRecyclerView regionNameRecycler;

  @NonNull
  public final NoScrollViewPager resourcePager;

  @NonNull
  public final ConstraintLayout selectControlLayout;

  @NonNull
  public final TextView selectResourceNum;

  @NonNull
  public final LinearLayout showSelectResourceLayout;

  /**
   * Private so that bind is the only way to build one, which means every argument has already been
   * checked for null.
   */
  private VmsFragmentRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull TextView collectAllText, @NonNull View divider,
      @NonNull TextView previewAllText, @NonNull TextView previewText,
      @NonNull PathRecyclerView regionNameRecycler, @NonNull NoScrollViewPager resourcePager,
      @NonNull ConstraintLayout selectControlLayout, @NonNull TextView selectResourceNum,
      @NonNull LinearLayout showSelectResourceLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.collectAllText = collectAllText;
    this.divider = divider;
    this.previewAllText = previewAllText;
    this.previewText = previewText;
    this.regionNameRecycler = regionNameRecycler;
    this.resourcePager = resourcePager;
    this.selectControlLayout = selectControlLayout;
    this.selectResourceNum = selectResourceNum;
    this.showSelectResourceLayout = showSelectResourceLayout;
  }

  /**
   * Returns the exact view passed to bind, narrowed to ConstraintLayout by the cast there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false keeps
    // the root detached so attaching is decided below.
    View root = inflater.inflate(R.layout.vms_fragment_region, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must supply a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentRegionBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    // A break leaves the labelled block with id still set to the lookup that failed; for example,
    // if only collectAllText is absent, bottomLayout is found, id becomes R.id.collectAllText, and
    // control jumps to the error path below.
    missingId: {
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.collectAllText;
      TextView collectAllText = rootView.findViewById(id);
      if (collectAllText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.previewAllText;
      TextView previewAllText = rootView.findViewById(id);
      if (previewAllText == null) {
        break missingId;
      }

      id = R.id.previewText;
      TextView previewText = rootView.findViewById(id);
      if (previewText == null) {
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

      id = R.id.selectControlLayout;
      ConstraintLayout selectControlLayout = rootView.findViewById(id);
      if (selectControlLayout == null) {
        break missingId;
      }

      id = R.id.selectResourceNum;
      TextView selectResourceNum = rootView.findViewById(id);
      if (selectResourceNum == null) {
        break missingId;
      }

      id = R.id.showSelectResourceLayout;
      LinearLayout showSelectResourceLayout = rootView.findViewById(id);
      if (showSelectResourceLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new VmsFragmentRegionBinding((ConstraintLayout) rootView, bottomLayout,
          collectAllText, divider, previewAllText, previewText, regionNameRecycler, resourcePager,
          selectControlLayout, selectResourceNum, showSelectResourceLayout);
    }
    // Turns the numeric id back into its full package:type/entry name so the message identifies
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
