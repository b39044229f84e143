/*
 * Exposes a ConstraintLayout as the root of a view binding; getRoot returns whatever view the
 * rootLayout field holds.
 */
package hik.isee.gallery.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FilemanagerLayoutFilesMenuBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
