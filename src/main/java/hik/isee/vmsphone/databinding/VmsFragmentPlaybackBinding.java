/*
 * Maps the playback fragment layout onto typed fields. The root is a DragLayout, and its ten
 * children include a ViewStub, the playback control and preview views, a scroll view, a title bar
 * and a WindowGroup. inflate inflates R.layout.vms_fragment_playback detached, optionally adds it
 * to the parent by hand, and then calls bind. bind fetches each child in a fixed order and throws
 * NullPointerException naming the first ID that returns null, so construction happens only after
 * all ten lookups succeed.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.round.RoundRelativeLayout;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.ui.playback.PlaybackControlView;
import hik.isee.vmsphone.ui.preview.PlayWindowView;
import hik.isee.vmsphone.widget.DragLayout;
import hik.isee.vmsphone.widget.page.WindowGroup;

public final class VmsFragmentPlaybackBinding implements ViewBinding {
  @NonNull
  private final DragLayout rootView;

  @NonNull
  public final ViewStub autoHideControlViewStub;

  @NonNull
  public final ImageView closePreview;

  @NonNull
  public final PlaybackControlView playbackControlView;

  @NonNull
  public final RoundRelativeLayout previewDragLayout;

  @NonNull
  public final PlayWindowView previewView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View timeBarPlace;

  @NonNull
  public final HUINavBar titleBar;

  @NonNull
  public final WindowGroup windowGroup;

  private VmsFragmentPlaybackBinding(@NonNull DragLayout rootView,
      @NonNull ViewStub autoHideControlViewStub, @NonNull ImageView closePreview,
      @NonNull PlaybackControlView playbackControlView,
      @NonNull RoundRelativeLayout previewDragLayout, @NonNull PlayWindowView previewView,
      @NonNull ConstraintLayout rootLayout, @NonNull NestedScrollView scrollView,
      @NonNull View timeBarPlace, @NonNull HUINavBar titleBar, @NonNull WindowGroup windowGroup) {
    this.rootView = rootView;
    this.autoHideControlViewStub = autoHideControlViewStub;
    this.closePreview = closePreview;
    this.playbackControlView = playbackControlView;
    this.previewDragLayout = previewDragLayout;
    this.previewView = previewView;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.timeBarPlace = timeBarPlace;
    this.titleBar = titleBar;
    this.windowGroup = windowGroup;
  }

  @Override
  @NonNull
  public DragLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsFragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the DragLayout root itself rather than the parent.
    View root = inflater.inflate(R.layout.vms_fragment_playback, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsFragmentPlaybackBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this block with id still set to that lookup's ID, which
    // the message below reports.
    missingId: {
      id = R.id.autoHideControlViewStub;
      ViewStub autoHideControlViewStub = rootView.findViewById(id);
      if (autoHideControlViewStub == null) {
        break missingId;
      }

      id = R.id.closePreview;
      ImageView closePreview = rootView.findViewById(id);
      if (closePreview == null) {
        break missingId;
      }

      id = R.id.playbackControlView;
      PlaybackControlView playbackControlView = rootView.findViewById(id);
      if (playbackControlView == null) {
        break missingId;
      }

      id = R.id.previewDragLayout;
      RoundRelativeLayout previewDragLayout = rootView.findViewById(id);
      if (previewDragLayout == null) {
        break missingId;
      }

      id = R.id.previewView;
      PlayWindowView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the root is not a DragLayout, after all ten children were
      // already found.
      return new VmsFragmentPlaybackBinding((DragLayout) rootView, autoHideControlViewStub,
          closePreview, playbackControlView, previewDragLayout, previewView, rootLayout,
          scrollView, timeBarPlace, titleBar, windowGroup);
    }
    // Only reached through a break, so id always names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
