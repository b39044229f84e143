/*
 * Binds a RelativeLayout holding an icon, a matched image, a snapshot image, a similarity text and
 * a text with ID nullText. bind looks up the five children in a fixed order and constructs the
 * binding only when all are found. The first null result stops the chain, and its resource name
 * goes into a NullPointerException.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.isee.elsphone.R;

/**
 * 人脸比对
 */
public final class ElsViewFaceMatchingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView faceIcon;

    @NonNull
    public final ImageView faceMatchView;

    @NonNull
    public final TextView faceSimilarityText;

    @NonNull
    public final ImageView faceSnapView;

    /**
     * nullText is an ordinary TextView bound like the others; bind requires it to exist just as it
     * requires the images.
     */
    @NonNull
    public final TextView nullText;

    private ElsViewFaceMatchingBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView faceIcon, @NonNull ImageView faceMatchView,
            @NonNull TextView faceSimilarityText, @NonNull ImageView faceSnapView,
            @NonNull TextView nullText) {
        this.rootView = rootView;
        this.faceIcon = faceIcon;
        this.faceMatchView = faceMatchView;
        this.faceSimilarityText = faceSimilarityText;
        this.faceSnapView = faceSnapView;
        this.nullText = nullText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElsViewFaceMatchingBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so a missing one can be named
        int id;
        // The face_icon and faceSnapView IDs are also used by ElsViewFaceHighBinding; R holds one
        // constant per ID name, so both layouts resolve to the same integers.
        id = R.id.face_icon;
        ImageView faceIcon = (ImageView) rootView.findViewById(id);
        if (faceIcon != null) {
            id = R.id.faceMatchView;
            ImageView faceMatchView = (ImageView) rootView.findViewById(id);
            if (faceMatchView != null) {
                id = R.id.faceSimilarityText;
                TextView faceSimilarityText = (TextView) rootView.findViewById(id);
                if (faceSimilarityText != null) {
                    id = R.id.faceSnapView;
                    ImageView faceSnapView = (ImageView) rootView.findViewById(id);
                    if (faceSnapView != null) {
                        id = R.id.nullText;
                        TextView nullText = (TextView) rootView.findViewById(id);
                        if (nullText != null) {
                            return new ElsViewFaceMatchingBinding((RelativeLayout) rootView, faceIcon, faceMatchView, faceSimilarityText, faceSnapView, nullText);
                        }
                    }
                }
            }
        }
        // Example: with faceSimilarityText missing, the icon and match-view lookups succeed, id
        // holds faceSimilarityText, and its name is reported; faceSnapView and nullText are never
        // searched.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
