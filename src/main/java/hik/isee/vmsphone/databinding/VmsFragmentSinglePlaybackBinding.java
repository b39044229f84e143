/*
 * Binds the single-playback layout to typed view references. inflate builds the tree from
 * R.layout.vms_fragment_single_playback and hands its root to bind. bind finds six required
 * children by ID and passes them, together with the root, to the private constructor. The result
 * is immutable: every field is final and set once. bind throws NullPointerException naming the
 * first absent ID, so a binding is never returned half-filled.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.ui.playback.PlaybackAutoHideControl;
import hik.isee.vmsphone.ui.playback.PlaybackControlView;
import hik.isee.vmsphone.widget.page.WindowGroup;

public final class VmsFragmentSinglePlaybackBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; containerLayout holds the very same object, because bind
   * passes rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final PlaybackAutoHideControl autoHideControl;

  @NonNull
  public final PlaybackControlView playbackControlView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View timeBarPlace;

  @NonNull
  public final HUINavBar titleBar;

  @NonNull
  public final WindowGroup windowGroup;

  private VmsFragmentSinglePlaybackBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull PlaybackAutoHideControl autoHideControl,
      @NonNull PlaybackControlView playbackControlView,
      @NonNull ConstraintLayout containerLayout, @NonNull NestedScrollView scrollView,
      @NonNull View timeBarPlace, @NonNull HUINavBar titleBar,
      @NonNull WindowGroup windowGroup) {
    this.rootLayout = rootLayout;
    this.autoHideControl = autoHideControl;
    this.playbackControlView = playbackControlView;
    this.containerLayout = containerLayout;
    this.scrollView = scrollView;
    this.timeBarPlace = timeBarPlace;
    this.titleBar = titleBar;
    this.windowGroup = windowGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsFragmentSinglePlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // and bind needs that root in order to cast it. parent is still passed so the root gets layout
    // params from it. Attaching is then done by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vms_fragment_single_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentSinglePlaybackBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its resource name.
    int id;
    // id keeps the last ID tried, so breaking out of the block leaves it pointing at the missing
    // child. For example, with no timeBarPlace in the tree, id equals R.id.timeBarPlace when
    // control reaches the throw.
    missingId: {
      id = R.id.autoHideControl;
      PlaybackAutoHideControl autoHideControl = rootView.findViewById(id);
      if (autoHideControl == null) {
        break missingId;
      }

      id = R.id.playbackControlView;
      PlaybackControlView playbackControlView = rootView.findViewById(id);
      if (playbackControlView == null) {
        break missingId;
      }

      // This is not a lookup: the root itself serves as the container. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, after the first two lookups
      // and before scrollView.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timeBarPlace;
      View timeBarPlace = rootView.findViewById(id);
      if (timeBarPlace == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.windowGroup;
      WindowGroup windowGroup = rootView.findViewById(id);
      if (windowGroup == null) {
        break missingId;
      }

      return new VmsFragmentSinglePlaybackBinding((ConstraintLayout) rootView, autoHideControl,
          playbackControlView, containerLayout, scrollView, timeBarPlace, titleBar, windowGroup);
    }
    // getResourceName yields the full package:type/entry form, so the message reads "Missing
    // required view with ID: <package>:id/titleBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
