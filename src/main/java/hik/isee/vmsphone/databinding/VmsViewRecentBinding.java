/*
 * Gives typed field access to the five children of the vms_view_recent layout. inflate attaches
 * the layout to the given parent and binds against that parent, while bind looks up each child by
 * id and throws a NullPointerException naming the first one it cannot find.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;
import hik.isee.vmsphone.R;

public final class VmsViewRecentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView previewAllView;

  /**
   * Typed as TextView, so the view with this id must be a TextView or a subclass.
   */
  @NonNull
  public final TextView recentMoreImage;

  @NonNull
  public final RecyclerView recentRecyclerView;

  @NonNull
  public final TextView recentTitle;

  private VmsViewRecentBinding(@NonNull View rootView, @NonNull TextView emptyText,
      @NonNull TextView previewAllView, @NonNull TextView recentMoreImage,
      @NonNull RecyclerView recentRecyclerView, @NonNull TextView recentTitle) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.previewAllView = previewAllView;
    this.recentMoreImage = recentMoreImage;
    this.recentRecyclerView = recentRecyclerView;
    this.recentTitle = recentTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VmsViewRecentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at run time here, because the @NonNull annotation alone does not
    // stop it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The parent becomes the binding's root, since the layout is attached to it and the inflated
    // view returned here is ignored.
    inflater.inflate(R.layout.vms_view_recent, parent);
    return bind(parent);
  }

  @NonNull
  public static VmsViewRecentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.emptyText;
      TextView emptyText = (TextView) rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.previewAllView;
      TextView previewAllView = (TextView) rootView.findViewById(id);
      if (previewAllView == null) {
        break missingId;
      }

      id = R.id.recentMoreImage;
      // The cast happens before the null check, so a wrong view class with this id throws
      // ClassCastException rather than the missing-view exception.
      TextView recentMoreImage = (TextView) rootView.findViewById(id);
      if (recentMoreImage == null) {
        break missingId;
      }

      id = R.id.recentRecyclerView;
      RecyclerView recentRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (recentRecyclerView == null) {
        break missingId;
      }

      id = R.id.recentTitle;
      TextView recentTitle = (TextView) rootView.findViewById(id);
      if (recentTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, with arguments in constructor order.
      return new VmsViewRecentBinding(rootView, emptyText, previewAllView, recentMoreImage,
          recentRecyclerView, recentTitle);
    }
    // id still holds the value from the failed lookup when a break lands here, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
