/*
 * Binds the gallery layout. bind finds the back button, a ConstraintLayout for the cutout-safe
 * area, the page index text and the photo ViewPager under the given root, and builds the binding
 * only when all four are present. A missing id stops the lookups and raises a NullPointerException
 * naming that id. The resulting fields are final and point into the view tree handed to bind.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import hik.isee.elsphone.R;

public final class ElsFragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ConstraintLayout cutoutSafeArea;

  @NonNull
  public final TextView pagerIndexText;

  @NonNull
  public final ViewPager photoViewPager;

  private ElsFragmentGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout cutoutSafeArea,
      @NonNull TextView pagerIndexText, @NonNull ViewPager photoViewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cutoutSafeArea = cutoutSafeArea;
    this.pagerIndexText = pagerIndexText;
    this.photoViewPager = photoViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Callers pass a root they have already inflated; it must be a ConstraintLayout for the cast
   * below to succeed.
   */
  @NonNull
  public static ElsFragmentGalleryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id left at the missing view's value, so the
    // code after the block reports exactly that view.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cutout_safe_area;
      ConstraintLayout cutoutSafeArea = (ConstraintLayout) rootView.findViewById(id);
      if (cutoutSafeArea == null) {
        break missingId;
      }

      id = R.id.pagerIndexText;
      TextView pagerIndexText = (TextView) rootView.findViewById(id);
      if (pagerIndexText == null) {
        break missingId;
      }

      id = R.id.photo_view_pager;
      ViewPager photoViewPager = (ViewPager) rootView.findViewById(id);
      if (photoViewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; a root of a type other than
      // ConstraintLayout throws ClassCastException here.
      return new ElsFragmentGalleryBinding((ConstraintLayout) rootView, backButton,
          cutoutSafeArea, pagerIndexText, photoViewPager);
    }
    // For example, if R.id.pagerIndexText is absent, the first two lookups pass, the third breaks,
    // and the message names pagerIndexText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
