/*
 * Exposes a ConstraintLayout root through the ViewBinding getRoot contract, with no child views or
 * factory methods.
 */
package hik.isee.vmsphone.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VmsFragmentLinkPreviewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
