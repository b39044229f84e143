/*
 * Binds the vms_activity_select_preview layout: a FrameLayout root with two child FrameLayouts,
 * container and resourceContainer. inflate creates the tree and passes its root to bind. bind
 * either returns an immutable holder or throws when a child is absent.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

public final class VmsActivitySelectPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout resourceContainer;

  private VmsActivitySelectPreviewBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout container, @NonNull FrameLayout resourceContainer) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.resourceContainer = resourceContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsActivitySelectPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmsActivitySelectPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens separately below, so attachToParent
    // set to true with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.vms_activity_select_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsActivitySelectPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID is reported. If both children are absent, container fails
    // first.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.resourceContainer;
      FrameLayout resourceContainer = rootView.findViewById(id);
      if (resourceContainer == null) {
        break missingId;
      }

      return new VmsActivitySelectPreviewBinding((FrameLayout) rootView, container,
          resourceContainer);
    }
    // Reports the resource name of the ID that failed, taken from id, in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
