/*
 * Binds a ConstraintLayout header holding a divider, start and end time texts, alarm and rule
 * texts, and a RoundTextView level badge. bind resolves these six children by ID in a fixed order
 * and throws a NullPointerException naming the first one not found. listContainer is not looked
 * up; it is the root itself, so getRoot and listContainer expose the same ConstraintLayout.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.elsphone.R;

public final class ElsViewEventSimpleHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The divider is fetched as a plain View with no cast, so a view of any type with that ID
     * satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final TextView eventAlarmText;

    @NonNull
    public final RoundTextView eventLevelText;

    @NonNull
    public final TextView eventRuleText;

    /**
     * Always the same object as rootView, because the private constructor is called only from
     * bind, which passes the cast root for both arguments; layout changes made through it act on
     * the root.
     */
    @NonNull
    public final ConstraintLayout listContainer;

    @NonNull
    public final TextView startTimeText;

    private ElsViewEventSimpleHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divider, @NonNull TextView endTimeText, @NonNull TextView eventAlarmText,
            @NonNull RoundTextView eventLevelText, @NonNull TextView eventRuleText,
            @NonNull ConstraintLayout listContainer, @NonNull TextView startTimeText) {
        this.rootView = rootView;
        this.divider = divider;
        this.endTimeText = endTimeText;
        this.eventAlarmText = eventAlarmText;
        this.eventLevelText = eventLevelText;
        this.eventRuleText = eventRuleText;
        this.listContainer = listContainer;
        this.startTimeText = startTimeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElsViewEventSimpleHeaderBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so a missing one can be named
        int id;
        id = R.id.divider;
        View divider = rootView.findViewById(id);
        if (divider != null) {
            id = R.id.endTimeText;
            TextView endTimeText = (TextView) rootView.findViewById(id);
            if (endTimeText != null) {
                id = R.id.eventAlarmText;
                TextView eventAlarmText = (TextView) rootView.findViewById(id);
                if (eventAlarmText != null) {
                    id = R.id.eventLevelText;
                    RoundTextView eventLevelText = (RoundTextView) rootView.findViewById(id);
                    if (eventLevelText != null) {
                        id = R.id.eventRuleText;
                        TextView eventRuleText = (TextView) rootView.findViewById(id);
                        if (eventRuleText != null) {
                            // the container is the root view itself
                            ConstraintLayout listContainer = (ConstraintLayout) rootView;
                            // The root is cast before startTimeText is looked up, so a root that
                            // is not a ConstraintLayout throws ClassCastException even if
                            // startTimeText is also missing.
                            id = R.id.startTimeText;
                            TextView startTimeText = (TextView) rootView.findViewById(id);
                            if (startTimeText != null) {
                                // listContainer is passed twice: once as the root argument and
                                // once as the listContainer field.
                                return new ElsViewEventSimpleHeaderBinding(listContainer, divider, endTimeText, eventAlarmText, eventLevelText, eventRuleText, listContainer, startTimeText);
                            }
                        }
                    }
                }
            }
        }
        // Example: with eventRuleText absent, the first four lookups succeed, id still holds
        // eventRuleText, and the message names it; startTimeText is then never searched.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
