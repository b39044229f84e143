/*
 * Binds a ConstraintLayout-rooted layout with the same dividers, Group, TextViews, EditText and
 * HUINavBar title bar as the batch confirm binding, plus a header held as a nested binding. bind
 * looks up the ids in order and throws a NullPointerException naming the first missing one. It
 * passes the header view to ElsViewEventSimpleHeaderBinding.bind and keeps that result rather than
 * the view. Only a complete set reaches the private constructor.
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

public final class ElsFragmentConfirmEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final Group handleOpinionGroup;

  /**
   * Holds the nested binding object for the header, so the header's views are reached through it
   * rather than through this class.
   */
  @NonNull
  public final ElsViewEventSimpleHeaderBinding headerLayout;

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
   * The header argument is the nested binding built in bind, stored under the field name
   * headerLayout.
   */
  private ElsFragmentConfirmEventBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull Group handleOpinionGroup, @NonNull ElsViewEventSimpleHeaderBinding headerBinding,
      @NonNull TextView opinionText, @NonNull TextView opinionTitle, @NonNull EditText remarkEdit,
      @NonNull TextView resultText, @NonNull HUINavBar titleBar) {
    this.rootLayout = rootLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.handleOpinionGroup = handleOpinionGroup;
    this.headerLayout = headerBinding;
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
  public static ElsFragmentConfirmEventBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block and is reported by its resource name.
    int id;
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

      // Only the header's own root is checked for null at this step.
      id = R.id.headerLayout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything the nested bind throws surfaces ahead of a
      // missing opinionText or any later view.
      ElsViewEventSimpleHeaderBinding headerBinding = ElsViewEventSimpleHeaderBinding.bind(headerLayout);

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

      // The header slot receives headerBinding, not the raw headerLayout view found above.
      return new ElsFragmentConfirmEventBinding((ConstraintLayout) rootView, divider1, divider2,
          divider3, handleOpinionGroup, headerBinding, opinionText, opinionTitle, remarkEdit,
          resultText, titleBar);
    }
    // The reported name is the last id assigned, which may be headerLayout itself when the header
    // root is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
