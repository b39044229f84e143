/*
 * Binds a ConstraintLayout holding a plain view, two ImageViews for an icon and a snapshot, two
 * RadioButtons with IDs locationText and timeText, and an occurrences TextView. bind looks up the
 * six children by ID in a fixed order and builds the binding only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.elsphone.R;

public final class ElsViewFaceHighBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View elsView;

    @NonNull
    public final ImageView faceIcon;

    @NonNull
    public final ImageView faceSnapView;

    /**
     * locationText and timeText are typed RadioButton, so the views with those IDs in the layout
     * must be RadioButtons or subclasses, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final RadioButton locationText;

    @NonNull
    public final TextView occurrencesText;

    @NonNull
    public final RadioButton timeText;

    /**
     * Private; bind is the only caller, so every field of an instance is non-null.
     */
    private ElsViewFaceHighBinding(@NonNull ConstraintLayout rootView, @NonNull View elsView,
            @NonNull ImageView faceIcon, @NonNull ImageView faceSnapView,
            @NonNull RadioButton locationText, @NonNull TextView occurrencesText,
            @NonNull RadioButton timeText) {
        this.rootView = rootView;
        this.elsView = elsView;
        this.faceIcon = faceIcon;
        this.faceSnapView = faceSnapView;
        this.locationText = locationText;
        this.occurrencesText = occurrencesText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElsViewFaceHighBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so a missing one can be named
        int id;
        // els_view is read as a plain View with no cast; every later lookup is cast to its widget
        // type.
        id = R.id.els_view;
        View elsView = rootView.findViewById(id);
        if (elsView != null) {
            id = R.id.face_icon;
            ImageView faceIcon = (ImageView) rootView.findViewById(id);
            if (faceIcon != null) {
                id = R.id.faceSnapView;
                ImageView faceSnapView = (ImageView) rootView.findViewById(id);
                if (faceSnapView != null) {
                    id = R.id.locationText;
                    RadioButton locationText = (RadioButton) rootView.findViewById(id);
                    if (locationText != null) {
                        id = R.id.occurrencesText;
                        TextView occurrencesText = (TextView) rootView.findViewById(id);
                        if (occurrencesText != null) {
                            id = R.id.timeText;
                            RadioButton timeText = (RadioButton) rootView.findViewById(id);
                            if (timeText != null) {
                                return new ElsViewFaceHighBinding((ConstraintLayout) rootView, elsView, faceIcon, faceSnapView, locationText, occurrencesText, timeText);
                            }
                        }
                    }
                }
            }
        }
        // Example: if face_icon is missing, only els_view was found and id holds face_icon, so the
        // message gives that name and the remaining four lookups are skipped.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
