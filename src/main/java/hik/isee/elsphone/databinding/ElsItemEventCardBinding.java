/*
 * Binds the event card item layout. Its FrameLayout root holds an alarm indicator, a checkbox
 * image, the level, rule, status and time texts, a top row, and a source card with a count text
 * and a source list. bind resolves each view by id in declaration order and constructs the binding
 * only when all are found. A missing view stops the lookups and causes a NullPointerException
 * carrying the resource name of that id. The binding only stores references and adds no behaviour.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundConstraintLayout;
import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.elsphone.R;
import hik.isee.elsphone.widgets.NoTouchRecyclerView;

/**
 * Fields are final and set once in the private constructor, so an instance stays tied to the card
 * view passed to bind.
 */
public final class ElsItemEventCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alarmingView;

  /**
   * Declared as an ImageView, so the view under R.id.checkbox must be an ImageView or a subclass
   * of it for the cast in bind to succeed.
   */
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final View divider1;

  @NonNull
  public final RoundTextView eventLevelText;

  @NonNull
  public final TextView eventRuleText;

  @NonNull
  public final RoundTextView eventStatusView;

  @NonNull
  public final TextView eventTimeText;

  @NonNull
  public final LinearLayout eventTopLayout;

  @NonNull
  public final RoundConstraintLayout sourceCard;

  @NonNull
  public final RoundTextView sourceNumText;

  /**
   * Typed as NoTouchRecyclerView, so the cast in bind requires the layout to use that class for
   * R.id.sourceRecycler.
   */
  @NonNull
  public final NoTouchRecyclerView sourceRecycler;

  private ElsItemEventCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView alarmingView,
      @NonNull ImageView checkbox, @NonNull View divider1, @NonNull RoundTextView eventLevelText,
      @NonNull TextView eventRuleText, @NonNull RoundTextView eventStatusView,
      @NonNull TextView eventTimeText, @NonNull LinearLayout eventTopLayout,
      @NonNull RoundConstraintLayout sourceCard, @NonNull RoundTextView sourceNumText,
      @NonNull NoTouchRecyclerView sourceRecycler) {
    this.rootView = rootView;
    this.alarmingView = alarmingView;
    this.checkbox = checkbox;
    this.divider1 = divider1;
    this.eventLevelText = eventLevelText;
    this.eventRuleText = eventRuleText;
    this.eventStatusView = eventStatusView;
    this.eventTimeText = eventTimeText;
    this.eventTopLayout = eventTopLayout;
    this.sourceCard = sourceCard;
    this.sourceNumText = sourceNumText;
    this.sourceRecycler = sourceRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the item root, which must be a FrameLayout, and throws instead of returning a partly
   * filled binding.
   */
  @NonNull
  public static ElsItemEventCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup also sets id, so a null here makes the error name alarmingView.
      id = R.id.alarmingView;
      ImageView alarmingView = (ImageView) rootView.findViewById(id);
      if (alarmingView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = (ImageView) rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.eventLevelText;
      RoundTextView eventLevelText = (RoundTextView) rootView.findViewById(id);
      if (eventLevelText == null) {
        break missingId;
      }

      id = R.id.eventRuleText;
      TextView eventRuleText = (TextView) rootView.findViewById(id);
      if (eventRuleText == null) {
        break missingId;
      }

      id = R.id.eventStatusView;
      RoundTextView eventStatusView = (RoundTextView) rootView.findViewById(id);
      if (eventStatusView == null) {
        break missingId;
      }

      id = R.id.eventTimeText;
      TextView eventTimeText = (TextView) rootView.findViewById(id);
      if (eventTimeText == null) {
        break missingId;
      }

      id = R.id.eventTopLayout;
      LinearLayout eventTopLayout = (LinearLayout) rootView.findViewById(id);
      if (eventTopLayout == null) {
        break missingId;
      }

      id = R.id.sourceCard;
      RoundConstraintLayout sourceCard = (RoundConstraintLayout) rootView.findViewById(id);
      if (sourceCard == null) {
        break missingId;
      }

      id = R.id.sourceNumText;
      RoundTextView sourceNumText = (RoundTextView) rootView.findViewById(id);
      if (sourceNumText == null) {
        break missingId;
      }

      id = R.id.sourceRecycler;
      NoTouchRecyclerView sourceRecycler = (NoTouchRecyclerView) rootView.findViewById(id);
      if (sourceRecycler == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after all child lookups, so a wrong root type
      // fails with ClassCastException rather than with the missing-view message.
      return new ElsItemEventCardBinding((FrameLayout) rootView, alarmingView, checkbox, divider1,
          eventLevelText, eventRuleText, eventStatusView, eventTimeText, eventTopLayout, sourceCard,
          sourceNumText, sourceRecycler);
    }
    // For example, with every view present except sourceNumText, nine lookups succeed, the tenth
    // breaks, and the message names sourceNumText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
