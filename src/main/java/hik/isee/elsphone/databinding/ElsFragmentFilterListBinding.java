/*
 * Implements ViewBinding for a layout with a RelativeLayout root; getRoot returns the rootView
 * field, and the class holds no child views.
 */
package hik.isee.elsphone.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ElsFragmentFilterListBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
