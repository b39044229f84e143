/*
 * Binds the els_dialog_time_pick layout to typed final fields: a title bar, a calendar with its
 * month-control row and arrows, and three wheel views for hour, minute and second. Only the
 * three-argument inflate is declared, so callers always pass a parent and an attach flag. inflate
 * builds the layout detached, attaches it only on request, and hands it to bind. bind resolves
 * nine child IDs in a fixed order and throws NullPointerException naming the first one it cannot
 * find. The root must be a ConstraintLayout for the final cast.
 */
package hik.isee.elsphone.databinding;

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
import hik.isee.elsphone.R;

public final class ElsDialogTimePickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final WheelView secondSelectView;

  @NonNull
  public final HUINavBar timePickerTitle;

  private ElsDialogTimePickBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout calendarControlLayout, @NonNull ImageView calendarLeftControl,
      @NonNull ImageView calendarRightControl, @NonNull TextView calendarText,
      @NonNull CalendarView calendarView, @NonNull WheelView hourSelectView,
      @NonNull WheelView minuteSelectView, @NonNull WheelView secondSelectView,
      @NonNull HUINavBar timePickerTitle) {
    this.rootView = rootView;
    this.calendarControlLayout = calendarControlLayout;
    this.calendarLeftControl = calendarLeftControl;
    this.calendarRightControl = calendarRightControl;
    this.calendarText = calendarText;
    this.calendarView = calendarView;
    this.hourSelectView = hourSelectView;
    this.minuteSelectView = minuteSelectView;
    this.secondSelectView = secondSelectView;
    this.timePickerTitle = timePickerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElsDialogTimePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the dialog layout's own root rather than the
    // parent, which is what bind expects; the later addView does the attaching, so parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.els_dialog_time_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElsDialogTimePickBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress, so a failure reports the exact view that was absent.
    int id;
    // Each check breaks out of this block on null and skips every later lookup; for example, if
    // the three calendar controls and calendarText are found but calendarView is not, id stays
    // R.id.calendarView and the wheel views are never searched.
    missingId: {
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

      id = R.id.secondSelectView;
      WheelView secondSelectView = rootView.findViewById(id);
      if (secondSelectView == null) {
        break missingId;
      }

      id = R.id.timePickerTitle;
      HUINavBar timePickerTitle = rootView.findViewById(id);
      if (timePickerTitle == null) {
        break missingId;
      }

      // Reached only when all nine views are present; a root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new ElsDialogTimePickBinding((ConstraintLayout) rootView, calendarControlLayout,
          calendarLeftControl, calendarRightControl, calendarText, calendarView, hourSelectView,
          minuteSelectView, secondSelectView, timePickerTitle);
    }
    // Maps the failing numeric ID to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
