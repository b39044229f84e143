/*
 * Binds the event source item layout: three texts for location, source and type, a location icon
 * and a ViewStub, all under a ConstraintLayout root. bind finds them by id in that order and
 * builds the binding only when each is present. Otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.elsphone.R;

public final class ElsItemEventSourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventLocationText;

  @NonNull
  public final TextView eventSourceText;

  @NonNull
  public final TextView eventTypeText;

  @NonNull
  public final ImageView locationIcon;

  /**
   * Refers to the ViewStub as it was found at bind time; once the stub is inflated it is replaced
   * in its parent, while this field keeps pointing at the stub.
   */
  @NonNull
  public final ViewStub viewStub;

  private ElsItemEventSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eventLocationText, @NonNull TextView eventSourceText,
      @NonNull TextView eventTypeText, @NonNull ImageView locationIcon,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.eventLocationText = eventLocationText;
    this.eventSourceText = eventSourceText;
    this.eventTypeText = eventTypeText;
    this.locationIcon = locationIcon;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a ConstraintLayout root that contains all five ids.
   */
  @NonNull
  public static ElsItemEventSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.eventLocationText;
      TextView eventLocationText = (TextView) rootView.findViewById(id);
      if (eventLocationText == null) {
        break missingId;
      }

      id = R.id.eventSourceText;
      TextView eventSourceText = (TextView) rootView.findViewById(id);
      if (eventSourceText == null) {
        break missingId;
      }

      id = R.id.eventTypeText;
      TextView eventTypeText = (TextView) rootView.findViewById(id);
      if (eventTypeText == null) {
        break missingId;
      }

      id = R.id.locationIcon;
      ImageView locationIcon = (ImageView) rootView.findViewById(id);
      if (locationIcon == null) {
        break missingId;
      }

      // Looked up like the other views, so the stub itself, not the layout it would inflate, must
      // be present under this id.
      id = R.id.viewStub;
      ViewStub viewStub = (ViewStub) rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast to ConstraintLayout comes last.
      return new ElsItemEventSourceBinding((ConstraintLayout) rootView, eventLocationText,
          eventSourceText, eventTypeText, locationIcon, viewStub);
    }
    // For example, if locationIcon is missing, the three text lookups pass, the fourth breaks, and
    // the message names locationIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
