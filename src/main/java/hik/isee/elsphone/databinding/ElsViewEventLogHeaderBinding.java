/*
 * Binds an event log header: a ConstraintLayout holding start and end time texts, alarm and rule
 * texts, RoundTextView level and status badges, a suggestion EditText with its RelativeLayout and
 * label, and a handled-button text view. bind resolves the ten child IDs one after another, with a
 * null check nested around each lookup. It constructs the binding only when every ID resolves;
 * otherwise it throws a NullPointerException carrying the resource name of the first failed ID.
 * The private constructor only stores the views, so every public field of a built binding is
 * non-null.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.elsphone.R;

public final class ElsViewEventLogHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final TextView eventAlarmText;

    /**
     * eventLevelText and eventStatusView are typed RoundTextView. The layout must declare those
     * IDs as RoundTextView or a subclass, or bind fails with ClassCastException.
     */
    @NonNull
    public final RoundTextView eventLevelText;

    @NonNull
    public final TextView eventRuleText;

    @NonNull
    public final RoundTextView eventStatusView;

    /**
     * Typed EditText rather than TextView, so callers get the editable-text API for this field
     * only.
     */
    @NonNull
    public final EditText handleSuggesEdit;

    @NonNull
    public final RelativeLayout handleSuggesLayout;

    @NonNull
    public final TextView handleSuggesText;

    @NonNull
    public final TextView handledButton;

    @NonNull
    public final TextView startTimeText;

    /**
     * Private, so bind is the only way to get an instance.
     */
    private ElsViewEventLogHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView endTimeText, @NonNull TextView eventAlarmText,
            @NonNull RoundTextView eventLevelText, @NonNull TextView eventRuleText,
            @NonNull RoundTextView eventStatusView, @NonNull EditText handleSuggesEdit,
            @NonNull RelativeLayout handleSuggesLayout, @NonNull TextView handleSuggesText,
            @NonNull TextView handledButton, @NonNull TextView startTimeText) {
        this.rootView = rootView;
        this.endTimeText = endTimeText;
        this.eventAlarmText = eventAlarmText;
        this.eventLevelText = eventLevelText;
        this.eventRuleText = eventRuleText;
        this.eventStatusView = eventStatusView;
        this.handleSuggesEdit = handleSuggesEdit;
        this.handleSuggesLayout = handleSuggesLayout;
        this.handleSuggesText = handleSuggesText;
        this.handledButton = handledButton;
        this.startTimeText = startTimeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElsViewEventLogHeaderBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view so a missing one can be named
        int id;
        // Example: if only handleSuggesLayout is absent, the first six lookups succeed and the
        // seventh returns null. The exception then names handleSuggesLayout, and the last three
        // views are never searched.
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
                        id = R.id.eventStatusView;
                        RoundTextView eventStatusView = (RoundTextView) rootView.findViewById(id);
                        if (eventStatusView != null) {
                            id = R.id.handleSuggesEdit;
                            EditText handleSuggesEdit = (EditText) rootView.findViewById(id);
                            if (handleSuggesEdit != null) {
                                id = R.id.handleSuggesLayout;
                                RelativeLayout handleSuggesLayout = (RelativeLayout) rootView.findViewById(id);
                                if (handleSuggesLayout != null) {
                                    id = R.id.handleSuggesText;
                                    TextView handleSuggesText = (TextView) rootView.findViewById(id);
                                    if (handleSuggesText != null) {
                                        id = R.id.handledButton;
                                        TextView handledButton = (TextView) rootView.findViewById(id);
                                        if (handledButton != null) {
                                            id = R.id.startTimeText;
                                            TextView startTimeText = (TextView) rootView.findViewById(id);
                                            if (startTimeText != null) {
                                                // The root is cast to ConstraintLayout only after
                                                // all ten children are found, so a wrong root type
                                                // surfaces as ClassCastException rather than as the
                                                // missing-view message.
                                                return new ElsViewEventLogHeaderBinding((ConstraintLayout) rootView, endTimeText, eventAlarmText, eventLevelText, eventRuleText, eventStatusView, handleSuggesEdit, handleSuggesLayout, handleSuggesText, handledButton, startTimeText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its package:type/entry name for the message;
        // it throws Resources.NotFoundException if the root's resources do not know the ID.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
