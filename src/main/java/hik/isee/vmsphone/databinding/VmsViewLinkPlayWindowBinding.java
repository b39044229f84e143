/*
 * Implements the ViewBinding contract with a single root view field, and no child view references
 * or factory methods.
 */
package hik.isee.vmsphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VmsViewLinkPlayWindowBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
