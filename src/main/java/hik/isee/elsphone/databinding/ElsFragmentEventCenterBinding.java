/*
 * Binds a ConstraintLayout-rooted layout holding a TabLayout, a ViewPager2, a floating button, a
 * bottom bar of TextView buttons, a RelativeLayout title bar with image buttons and a count label,
 * and several divider views. bind checks sixteen ids in order and throws a NullPointerException
 * naming the first one the root lacks. When all are present, the private constructor stores each
 * view in a public final field. Nothing here connects the TabLayout to the ViewPager2 or sets any
 * view state; the class only holds references.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import hik.common.hui.button.widget.HUIFloatingButton;
import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.elsphone.R;

public final class ElsFragmentEventCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final HUIFloatingButton batchConfirmButton;

  /**
   * A nested ConstraintLayout found by id, separate from the root.
   */
  @NonNull
  public final ConstraintLayout bottomButtonGroup;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * Filled from R.id.divider, not R.id.divider1, while divider2 comes from R.id.divider2; keep
   * this mapping when editing the layout.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView eventTitleButton;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final RoundTextView msgNumText;

  @NonNull
  public final TextView selectedText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final View verticalDivider;

  @NonNull
  public final View verticalDivider2;

  /**
   * Assigned from the constructor's viewPager parameter; the field name matches the id viewPager2.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Arguments are positional and several share a type, so a swap in bind, such as divider1 with
   * divider2, still compiles but binds the wrong view to the field.
   */
  private ElsFragmentEventCenterBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull HUIFloatingButton batchConfirmButton, @NonNull ConstraintLayout bottomButtonGroup,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton, @NonNull View divider1,
      @NonNull View divider2, @NonNull TextView eventTitleButton,
      @NonNull ImageButton filterButton, @NonNull ImageButton moreButton,
      @NonNull RoundTextView msgNumText, @NonNull TextView selectedText, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout titleBar, @NonNull View verticalDivider,
      @NonNull View verticalDivider2, @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.batchConfirmButton = batchConfirmButton;
    this.bottomButtonGroup = bottomButtonGroup;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.eventTitleButton = eventTitleButton;
    this.filterButton = filterButton;
    this.moreButton = moreButton;
    this.msgNumText = msgNumText;
    this.selectedText = selectedText;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.verticalDivider = verticalDivider;
    this.verticalDivider2 = verticalDivider2;
    this.viewPager2 = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ElsFragmentEventCenterBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and is reported by its resource name.
    int id;
    // For example, with tabLayout missing, the eleven earlier lookups succeed and the exception
    // names tabLayout.
    missingId: {
      id = R.id.batchConfirmButton;
      HUIFloatingButton batchConfirmButton = rootView.findViewById(id);
      if (batchConfirmButton == null) {
        break missingId;
      }

      id = R.id.bottomButtonGroup;
      ConstraintLayout bottomButtonGroup = rootView.findViewById(id);
      if (bottomButtonGroup == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // If this view is missing, the message names divider, the id actually searched, not
      // divider1.
      id = R.id.divider;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.eventTitleButton;
      TextView eventTitleButton = rootView.findViewById(id);
      if (eventTitleButton == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageButton filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.msgNumText;
      RoundTextView msgNumText = rootView.findViewById(id);
      if (msgNumText == null) {
        break missingId;
      }

      id = R.id.selectedText;
      TextView selectedText = rootView.findViewById(id);
      if (selectedText == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      View verticalDivider = rootView.findViewById(id);
      if (verticalDivider == null) {
        break missingId;
      }

      id = R.id.verticalDivider2;
      View verticalDivider2 = rootView.findViewById(id);
      if (verticalDivider2 == null) {
        break missingId;
      }

      // Stored in a local named viewPager and handed to the constructor's last parameter.
      id = R.id.viewPager2;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes last, after all sixteen lookups, so a root of another type throws
      // ClassCastException only once every child has been found.
      return new ElsFragmentEventCenterBinding((ConstraintLayout) rootView, batchConfirmButton,
          bottomButtonGroup, cancelButton, confirmButton, divider1, divider2, eventTitleButton,
          filterButton, moreButton, msgNumText, selectedText, tabLayout, titleBar, verticalDivider,
          verticalDivider2, viewPager);
    }
    // Converts the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
