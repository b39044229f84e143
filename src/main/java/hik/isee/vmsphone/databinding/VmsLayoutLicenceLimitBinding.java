/*
 * Implements ViewBinding with only a LinearLayout root returned by getRoot. No inflate or bind
 * method is provided.
 */
package hik.isee.vmsphone.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VmsLayoutLicenceLimitBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
