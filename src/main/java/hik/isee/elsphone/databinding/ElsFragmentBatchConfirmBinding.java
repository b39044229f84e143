/*
 * Holds typed references to the nine child views of a ConstraintLayout-rooted layout: an EditText,
 * several TextViews, three plain View dividers, a Group and an HUINavBar title bar. bind looks
 * each id up in turn, stops at the first one the root lacks and throws a NullPointerException
 * naming it. Only a complete set reaches the private constructor, and getRoot returns the root
 * that was passed to bind.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.elsphone.R;

public final class ElsFragmentBatchConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Declared as plain View, so whatever view type sits under R.id.divider1 will bind.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * Toggling this Group's visibility applies to every view it references in the layout.
   */
  @NonNull
  public final Group handleOpinionGroup;

  @NonNull
  public final TextView opinionText;

  @NonNull
  public final TextView opinionTitle;

  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final HUINavBar titleBar;

  /**
   * Fields are final and set only here, so the references stay fixed for the life of the binding.
   */
  private ElsFragmentBatchConfirmBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull Group handleOpinionGroup, @NonNull TextView opinionText,
      @NonNull TextView opinionTitle, @NonNull EditText remarkEdit, @NonNull TextView resultText,
      @NonNull HUINavBar titleBar) {
    this.rootLayout = rootLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.handleOpinionGroup = handleOpinionGroup;
    this.opinionText = opinionText;
    this.opinionTitle = opinionTitle;
    this.remarkEdit = remarkEdit;
    this.resultText = resultText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ElsFragmentBatchConfirmBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and is reported by its resource name.
    int id;
    // The id is set before each lookup, so a break carries exactly the absent view's id; with
    // remarkEdit missing, the six earlier lookups pass and the message names remarkEdit's
    // resource.
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.handleOpinionGroup;
      Group handleOpinionGroup = rootView.findViewById(id);
      if (handleOpinionGroup == null) {
        break missingId;
      }

      id = R.id.opinionText;
      TextView opinionText = rootView.findViewById(id);
      if (opinionText == null) {
        break missingId;
      }

      id = R.id.opinionTitle;
      TextView opinionTitle = rootView.findViewById(id);
      if (opinionTitle == null) {
        break missingId;
      }

      id = R.id.remarkEdit;
      EditText remarkEdit = rootView.findViewById(id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.resultText;
      TextView resultText = rootView.findViewById(id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the root itself is not looked up but
      // cast, and the cast throws ClassCastException if the layout's root is another type.
      return new ElsFragmentBatchConfirmBinding((ConstraintLayout) rootView, divider1, divider2,
          divider3, handleOpinionGroup, opinionText, opinionTitle, remarkEdit, resultText,
          titleBar);
    }
    // The resource name, not the bare number, goes into the message so the missing view can be
    // matched to its layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
