/*
 * Binds a face-match item, a FrameLayout holding an ImageView and a TextView, to typed fields.
 * inflate creates the layout without attaching it, adds it to the parent only when asked, and then
 * passes the new root to bind. bind looks up both children by ID and throws a NullPointerException
 * naming whichever ID was not found.
 */
package hik.isee.elsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.isee.elsphone.R;

public final class ElsItemFaceMatchBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView faceMatchImage;

    @NonNull
    public final TextView faceMatchText;

    private ElsItemFaceMatchBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView faceMatchImage, @NonNull TextView faceMatchText) {
        this.rootView = rootView;
        this.faceMatchImage = faceMatchImage;
        this.faceMatchText = faceMatchText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElsItemFaceMatchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // bind needs; attaching is done afterwards with addView.
        View root = inflater.inflate(R.layout.els_item_face_match_, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElsItemFaceMatchBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so a missing one can be named
        int id;
        id = R.id.face_match_image;
        ImageView faceMatchImage = (ImageView) rootView.findViewById(id);
        if (faceMatchImage != null) {
            id = R.id.face_match_text;
            TextView faceMatchText = (TextView) rootView.findViewById(id);
            if (faceMatchText != null) {
                return new ElsItemFaceMatchBinding((FrameLayout) rootView, faceMatchImage, faceMatchText);
            }
        }
        // Reached only after a lookup returned null, so id holds the missing view's ID. For
        // example, if only the text is absent, the message names face_match_text.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
