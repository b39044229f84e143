/*
 * Binds a ConstraintLayout item whose seven children are a content text, a dot, a line, a padding
 * view, a NoTouchRecyclerView for images, a person name text and a time text. Callers inflate the
 * layout themselves and pass its root to bind. bind looks up each child by ID in a fixed order and
 * builds the binding only when all seven are found. The first lookup that returns null stops the
 * chain, and the resource name of that ID goes into a NullPointerException.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.elsphone.R;
import hik.isee.elsphone.widgets.NoTouchRecyclerView;

public final class ElsItemHandleTraceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final View dot;

    @NonNull
    public final NoTouchRecyclerView imagesRecycler;

    @NonNull
    public final View line;

    @NonNull
    public final View padding;

    @NonNull
    public final TextView personNameText;

    @NonNull
    public final TextView timeText;

    /**
     * Private, so instances come only from bind, which has already checked every view for null.
     */
    private ElsItemHandleTraceBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView contentText, @NonNull View dot,
            @NonNull NoTouchRecyclerView imagesRecycler, @NonNull View line, @NonNull View padding,
            @NonNull TextView personNameText, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.dot = dot;
        this.imagesRecycler = imagesRecycler;
        this.line = line;
        this.padding = padding;
        this.personNameText = personNameText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElsItemHandleTraceBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so a missing one can be named
        int id;
        // The lookup order fixes which ID gets reported: if both dot and line are missing, the
        // exception names dot, because the chain stops at the first null.
        id = R.id.contentText;
        TextView contentText = (TextView) rootView.findViewById(id);
        if (contentText != null) {
            id = R.id.dot;
            View dot = rootView.findViewById(id);
            if (dot != null) {
                id = R.id.imagesRecycler;
                NoTouchRecyclerView imagesRecycler = (NoTouchRecyclerView) rootView.findViewById(id);
                if (imagesRecycler != null) {
                    id = R.id.line;
                    View line = rootView.findViewById(id);
                    if (line != null) {
                        id = R.id.padding;
                        View padding = rootView.findViewById(id);
                        if (padding != null) {
                            id = R.id.personNameText;
                            TextView personNameText = (TextView) rootView.findViewById(id);
                            if (personNameText != null) {
                                id = R.id.timeText;
                                TextView timeText = (TextView) rootView.findViewById(id);
                                if (timeText != null) {
                                    // The root is cast only here, so a root that is not a
                                    // ConstraintLayout throws ClassCastException even when all
                                    // seven children were found.
                                    return new ElsItemHandleTraceBinding((ConstraintLayout) rootView,
                                            contentText, dot, imagesRecycler, line, padding,
                                            personNameText, timeText);
                                }
                            }
                        }
                    }
                }
            }
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
