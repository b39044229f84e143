/*
 * Binds the record-handling layout, including a nested header that gets its own binding. bind
 * looks up the two dividers, the header container, the hint text, the photo list, the record edit
 * field, its title and the navigation bar, in that order. As soon as the header container is
 * found, it is passed to ElsViewEventSimpleHeaderBinding.bind, so this binding exposes the header
 * through headerLayout instead of as a raw View. Any missing id ends the lookups with a
 * NullPointerException that names it.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.elsphone.R;

public final class ElsFragmentRecordHandlingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider4;

  /**
   * Holds a binding for the header rather than the header view itself; it is built from the view
   * found under R.id.headerLayout.
   */
  @NonNull
  public final ElsViewEventSimpleHeaderBinding headerLayout;

  @NonNull
  public final TextView hint;

  @NonNull
  public final RecyclerView photoRecycler;

  @NonNull
  public final EditText recordEdit;

  @NonNull
  public final TextView recordTitle;

  @NonNull
  public final HUINavBar titleBar;

  private ElsFragmentRecordHandlingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull View divider4, @NonNull ElsViewEventSimpleHeaderBinding headerLayout,
      @NonNull TextView hint, @NonNull RecyclerView photoRecycler, @NonNull EditText recordEdit,
      @NonNull TextView recordTitle, @NonNull HUINavBar titleBar) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider4 = divider4;
    this.headerLayout = headerLayout;
    this.hint = hint;
    this.photoRecycler = photoRecycler;
    this.recordEdit = recordEdit;
    this.recordTitle = recordTitle;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElsFragmentRecordHandlingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the header's own bind propagates
      // from this call and the later views are never checked.
      ElsViewEventSimpleHeaderBinding binding_headerLayout = ElsViewEventSimpleHeaderBinding.bind(headerLayout);

      id = R.id.hint;
      TextView hint = (TextView) rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.photoRecycler;
      RecyclerView photoRecycler = (RecyclerView) rootView.findViewById(id);
      if (photoRecycler == null) {
        break missingId;
      }

      id = R.id.recordEdit;
      EditText recordEdit = (EditText) rootView.findViewById(id);
      if (recordEdit == null) {
        break missingId;
      }

      id = R.id.recordTitle;
      TextView recordTitle = (TextView) rootView.findViewById(id);
      if (recordTitle == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = (HUINavBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The nested binding is passed in place of the header view, and the root is cast to
      // ConstraintLayout.
      return new ElsFragmentRecordHandlingBinding((ConstraintLayout) rootView, divider1, divider4,
          binding_headerLayout, hint, photoRecycler, recordEdit, recordTitle, titleBar);
    }
    // For example, a layout lacking R.id.hint passes the divider and header steps, including the
    // nested bind, and then reports hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
