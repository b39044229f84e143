/*
 * Binds the language screen layout. bind requires a recycler view under the languageRecyclerView
 * id and a title bar, and pairs them with the ConstraintLayout root. The inflate overloads inflate
 * without attaching, add to the parent on request, and delegate to bind, which throws a
 * NullPointerException naming the first id not found.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.portal.R;

public final class PortalActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found only within the root passed to bind, so the same id used in other layouts does not
   * collide.
   */
  @NonNull
  public final RecyclerView languageRecyclerView;

  @NonNull
  public final HUINavBar titlebar;

  private PortalActivityLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView languageRecyclerView, @NonNull HUINavBar titlebar) {
    this.rootView = rootView;
    this.languageRecyclerView = languageRecyclerView;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.portal_activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortalActivityLanguageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.languageRecyclerView;
      RecyclerView languageRecyclerView = rootView.findViewById(id);
      if (languageRecyclerView == null) {
        break missingId;
      }

      id = R.id.titlebar;
      HUINavBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // Lookup order is recycler view then title bar; with both missing, the message names the
      // recycler view id.
      return new PortalActivityLanguageBinding((ConstraintLayout) rootView, languageRecyclerView,
          titlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
