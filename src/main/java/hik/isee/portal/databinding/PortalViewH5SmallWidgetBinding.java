/*
 * Holds a private root view and a public frame layout, and exposes the root through the
 * ViewBinding getRoot contract.
 */
package hik.isee.portal.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PortalViewH5SmallWidgetBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @NonNull
  public FrameLayout frameLayout;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
