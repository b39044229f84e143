/*
 * Binds the layout vms_dialog_time_pick. The result is a ConstraintLayout root with typed
 * references to a calendar, its two image controls and label, two WheelView pickers and a nav bar.
 * inflate, which always takes a parent argument and an attach flag, creates the tree and passes it
 * to bind. bind finds the eight child views by ID in a fixed order and returns a binding only if
 * all are present; otherwise it throws, naming the first missing ID.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarView;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.wheelview.WheelView;
import hik.isee.vmsphone.R;

/**
 * Vms Dialog Time Pick binding
 *
 */

public final class VmsDialogTimePickBinding implements ViewBinding {
    /**
     * Private, and returned with its concrete ConstraintLayout type by getRoot. bind fills it by
     * casting the root view it receives.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LinearLayout calendarControlLayout;

    @NonNull
    public final ImageView calendarLeftControl;

    @NonNull
    public final ImageView calendarRightControl;

    @NonNull
    public final TextView calendarText;

    @NonNull
    public final CalendarView calendarView;

    @NonNull
    public final WheelView hourSelectView;

    @NonNull
    public final WheelView minuteSelectView;

    @NonNull
    public final HUINavBar timePickerTitle;

    /**
     * Called only from bind, once every lookup has produced a non-null view.
     */
    private VmsDialogTimePickBinding(@NonNull ConstraintLayout root,
                                     @NonNull LinearLayout calendarControlLayout,
                                     @NonNull ImageView calendarLeftControl,
                                     @NonNull ImageView calendarRightControl,
                                     @NonNull TextView calendarText,
                                     @NonNull CalendarView calendarView,
                                     @NonNull WheelView hourSelectView,
                                     @NonNull WheelView minuteSelectView,
                                     @NonNull HUINavBar timePickerTitle) {
        this.root = root;
        this.calendarControlLayout = calendarControlLayout;
        this.calendarLeftControl = calendarLeftControl;
        this.calendarRightControl = calendarRightControl;
        this.calendarText = calendarText;
        this.calendarView = calendarView;
        this.hourSelectView = hourSelectView;
        this.minuteSelectView = minuteSelectView;
        this.timePickerTitle = timePickerTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Unlike some bindings, this one has no single-argument overload. Callers that want a detached
     * view pass a null parent and false.
     */
    @NonNull
    public static VmsDialogTimePickBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root and not the parent. That
        // keeps the cast in bind valid even when a parent is given.
        View root = inflater.inflate(R.layout.vms_dialog_time_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Preconditions: rootView must be a ConstraintLayout, and all eight IDs must exist somewhere
     * in its subtree. Breaking either one throws instead of returning.
     */
    @NonNull
    public static VmsDialogTimePickBinding bind(@NonNull View rootView) {
        int id;
        // Every step first stores the ID in id and then searches for it. The first null breaks
        // here, skipping the remaining lookups and the constructor.
        missingId:
        {
            id = R.id.calendarControlLayout;
            LinearLayout calendarControlLayout = rootView.findViewById(id);
            if (calendarControlLayout == null) {
                break missingId;
            }

            id = R.id.calendarLeftControl;
            ImageView calendarLeftControl = rootView.findViewById(id);
            if (calendarLeftControl == null) {
                break missingId;
            }

            id = R.id.calendarRightControl;
            ImageView calendarRightControl = rootView.findViewById(id);
            if (calendarRightControl == null) {
                break missingId;
            }

            id = R.id.calendarText;
            TextView calendarText = rootView.findViewById(id);
            if (calendarText == null) {
                break missingId;
            }

            // The type comes from the declared field, so the view with this ID must be a calendar
            // of this library's CalendarView class. A view of another class fails the implicit
            // cast with ClassCastException.
            id = R.id.calendarView;
            CalendarView calendarView = rootView.findViewById(id);
            if (calendarView == null) {
                break missingId;
            }

            id = R.id.hourSelectView;
            WheelView hourSelectView = rootView.findViewById(id);
            if (hourSelectView == null) {
                break missingId;
            }

            id = R.id.minuteSelectView;
            WheelView minuteSelectView = rootView.findViewById(id);
            if (minuteSelectView == null) {
                break missingId;
            }

            id = R.id.timePickerTitle;
            HUINavBar timePickerTitle = rootView.findViewById(id);
            if (timePickerTitle == null) {
                break missingId;
            }

            // The root is cast last. For example, a LinearLayout root that contains all eight IDs
            // passes every lookup and then fails here with ClassCastException.
            return new VmsDialogTimePickBinding((ConstraintLayout) rootView, calendarControlLayout,
                    calendarLeftControl, calendarRightControl, calendarText, calendarView,
                    hourSelectView, minuteSelectView, timePickerTitle);
        }
        // getResourceName gives the full resource name of the failing ID, so the exception message
        // identifies the missing view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
