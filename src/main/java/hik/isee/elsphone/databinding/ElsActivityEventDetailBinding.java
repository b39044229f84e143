/*
 * View binding whose only member is a FragmentContainerView root, which getRoot returns as it is.
 */
package hik.isee.elsphone.databinding;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ElsActivityEventDetailBinding implements ViewBinding {
  @NonNull
  private FragmentContainerView rootView;

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }
}
