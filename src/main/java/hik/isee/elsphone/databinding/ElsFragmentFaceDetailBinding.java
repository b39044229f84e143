/*
 * Binds the views of a face detail layout: two ImageViews, several TextView and RadioButton
 * fields, a LinearLayout, a RelativeLayout, a Space and a HUINavBar. bind looks up fourteen
 * required views in order and stops at the first one missing, reporting it by resource name.
 * Otherwise it builds an immutable binding around the root cast to RelativeLayout. No inflate
 * method exists, so the layout must be inflated before bind is called.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.elsphone.R;

public final class ElsFragmentFaceDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Five of the fields ending in Text are RadioButton, not TextView. The layout views with these
   * ids must be RadioButtons or subclasses, or bind throws ClassCastException when assigning the
   * lookup.
   */
  @NonNull
  public final RadioButton certificateText;

  /**
   * Typed as LinearLayout, so the ViewGroup child methods are available on it without a cast.
   */
  @NonNull
  public final LinearLayout faceMatchListView;

  @NonNull
  public final TextView faceNoFoundText;

  @NonNull
  public final TextView faceSimilarityText;

  @NonNull
  public final RadioButton groupNameText;

  @NonNull
  public final ImageView matchFaceImage;

  @NonNull
  public final RelativeLayout matchInfoLayout;

  @NonNull
  public final TextView matchNameText;

  @NonNull
  public final RadioButton matchSexText;

  @NonNull
  public final ImageView snapFaceImage;

  @NonNull
  public final RadioButton snapLocationText;

  @NonNull
  public final RadioButton snapTimeText;

  /**
   * A Space draws nothing, but it is still required. Removing it from the layout makes bind throw
   * even though nothing visible changes.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final HUINavBar titleBar;

  private ElsFragmentFaceDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton certificateText, @NonNull LinearLayout faceMatchListView,
      @NonNull TextView faceNoFoundText, @NonNull TextView faceSimilarityText,
      @NonNull RadioButton groupNameText, @NonNull ImageView matchFaceImage,
      @NonNull RelativeLayout matchInfoLayout, @NonNull TextView matchNameText,
      @NonNull RadioButton matchSexText, @NonNull ImageView snapFaceImage,
      @NonNull RadioButton snapLocationText, @NonNull RadioButton snapTimeText,
      @NonNull Space space, @NonNull HUINavBar titleBar) {
    this.rootView = rootView;
    this.certificateText = certificateText;
    this.faceMatchListView = faceMatchListView;
    this.faceNoFoundText = faceNoFoundText;
    this.faceSimilarityText = faceSimilarityText;
    this.groupNameText = groupNameText;
    this.matchFaceImage = matchFaceImage;
    this.matchInfoLayout = matchInfoLayout;
    this.matchNameText = matchNameText;
    this.matchSexText = matchSexText;
    this.snapFaceImage = snapFaceImage;
    this.snapLocationText = snapLocationText;
    this.snapTimeText = snapTimeText;
    this.space = space;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElsFragmentFaceDetailBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that it names the view in question when a break exits
    // the block. For instance, a missing match_face_image leaves id holding that id, and the eight
    // lookups after it never run.
    int id;
    missingId: {
      // Resource ids here are snake_case, such as certificate_text, while the fields use
      // camelCase. The constructor call below maps them by position, not by name.
      id = R.id.certificate_text;
      RadioButton certificateText = rootView.findViewById(id);
      if (certificateText == null) {
        break missingId;
      }

      id = R.id.face_match_list_view;
      LinearLayout faceMatchListView = rootView.findViewById(id);
      if (faceMatchListView == null) {
        break missingId;
      }

      id = R.id.face_no_found_text;
      TextView faceNoFoundText = rootView.findViewById(id);
      if (faceNoFoundText == null) {
        break missingId;
      }

      id = R.id.face_similarity_text;
      TextView faceSimilarityText = rootView.findViewById(id);
      if (faceSimilarityText == null) {
        break missingId;
      }

      id = R.id.group_name_text;
      RadioButton groupNameText = rootView.findViewById(id);
      if (groupNameText == null) {
        break missingId;
      }

      id = R.id.match_face_image;
      ImageView matchFaceImage = rootView.findViewById(id);
      if (matchFaceImage == null) {
        break missingId;
      }

      id = R.id.match_info_layout;
      RelativeLayout matchInfoLayout = rootView.findViewById(id);
      if (matchInfoLayout == null) {
        break missingId;
      }

      id = R.id.match_name_text;
      TextView matchNameText = rootView.findViewById(id);
      if (matchNameText == null) {
        break missingId;
      }

      id = R.id.match_sex_text;
      RadioButton matchSexText = rootView.findViewById(id);
      if (matchSexText == null) {
        break missingId;
      }

      id = R.id.snap_face_image;
      ImageView snapFaceImage = rootView.findViewById(id);
      if (snapFaceImage == null) {
        break missingId;
      }

      id = R.id.snap_location_text;
      RadioButton snapLocationText = rootView.findViewById(id);
      if (snapLocationText == null) {
        break missingId;
      }

      id = R.id.snap_time_text;
      RadioButton snapTimeText = rootView.findViewById(id);
      if (snapTimeText == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. Several neighbours share the RadioButton or
      // TextView type, so a swapped pair would compile yet bind the wrong views.
      return new ElsFragmentFaceDetailBinding((RelativeLayout) rootView, certificateText,
          faceMatchListView, faceNoFoundText, faceSimilarityText, groupNameText, matchFaceImage,
          matchInfoLayout, matchNameText, matchSexText, snapFaceImage, snapLocationText,
          snapTimeText, space, titleBar);
    }
    // Reached only via a break. getResourceName yields the package-qualified entry, such as the
    // one for face_no_found_text, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
