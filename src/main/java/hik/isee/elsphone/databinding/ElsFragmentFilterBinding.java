/*
 * Holds typed references to the views of the filter screen layout, so callers reach them without
 * repeated lookups. Callers either call inflate, which builds the layout and hands its root to
 * bind, or call bind directly on a root view they already have. bind looks up each required view
 * by id in a fixed order and builds the binding only once all of them are found. The first id that
 * is not found stops the search and is reported by resource name in a NullPointerException. The
 * binding keeps nothing but the final view references, which never change after construction.
 */
package hik.isee.elsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundEditText;
import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.elsphone.R;

/**
 * Every field is final and set once from bind, so an instance stays tied to the view tree that was
 * passed to bind.
 */
public final class ElsFragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final NestedScrollView elsScrollView;

  @NonNull
  public final RoundTextView endTimeText;

  /**
   * Looked up under R.id.h in bind, unlike its neighbouring fields, whose ids match their names.
   */
  @NonNull
  public final View handleView;

  @NonNull
  public final RoundEditText handleEdit;

  @NonNull
  public final Group handleGroup;

  @NonNull
  public final TextView handleTitle;

  @NonNull
  public final TextView levelTitleText;

  @NonNull
  public final RecyclerView levelsRecycler;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final Group ruleGroup;

  @NonNull
  public final ImageView rulesControl;

  @NonNull
  public final RecyclerView rulesRecycler;

  @NonNull
  public final TextView rulesTitleText;

  @NonNull
  public final RoundEditText sourceEdit;

  @NonNull
  public final TextView sourceTitleText;

  @NonNull
  public final RoundTextView startTimeText;

  @NonNull
  public final TextView timeTitleText;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleButton;

  @NonNull
  public final ImageView typeControl;

  @NonNull
  public final Group typeGroup;

  @NonNull
  public final TextView typeTitleText;

  @NonNull
  public final RecyclerView typesRecycler;

  /**
   * Private, so instances come only from bind, which has already checked that none of the
   * arguments is null.
   */
  private ElsFragmentFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView confirmButton, @NonNull View divider,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull NestedScrollView elsScrollView, @NonNull RoundTextView endTimeText,
      @NonNull View handleView, @NonNull RoundEditText handleEdit, @NonNull Group handleGroup,
      @NonNull TextView handleTitle, @NonNull TextView levelTitleText,
      @NonNull RecyclerView levelsRecycler, @NonNull TextView resetButton,
      @NonNull Group ruleGroup, @NonNull ImageView rulesControl,
      @NonNull RecyclerView rulesRecycler, @NonNull TextView rulesTitleText,
      @NonNull RoundEditText sourceEdit, @NonNull TextView sourceTitleText,
      @NonNull RoundTextView startTimeText, @NonNull TextView timeTitleText,
      @NonNull RelativeLayout titleBar, @NonNull TextView titleButton,
      @NonNull ImageView typeControl, @NonNull Group typeGroup, @NonNull TextView typeTitleText,
      @NonNull RecyclerView typesRecycler) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.elsScrollView = elsScrollView;
    this.endTimeText = endTimeText;
    this.handleView = handleView;
    this.handleEdit = handleEdit;
    this.handleGroup = handleGroup;
    this.handleTitle = handleTitle;
    this.levelTitleText = levelTitleText;
    this.levelsRecycler = levelsRecycler;
    this.resetButton = resetButton;
    this.ruleGroup = ruleGroup;
    this.rulesControl = rulesControl;
    this.rulesRecycler = rulesRecycler;
    this.rulesTitleText = rulesTitleText;
    this.sourceEdit = sourceEdit;
    this.sourceTitleText = sourceTitleText;
    this.startTimeText = startTimeText;
    this.timeTitleText = timeTitleText;
    this.titleBar = titleBar;
    this.titleButton = titleButton;
    this.typeControl = typeControl;
    this.typeGroup = typeGroup;
    this.typeTitleText = typeTitleText;
    this.typesRecycler = typesRecycler;
  }

  /**
   * Returns the same root that bind received, letting ViewBinding users attach or reuse the whole
   * layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and then binds it; parent may be null only when attachToParent is false,
   * since attaching calls addView on it.
   */
  @NonNull
  public static ElsFragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, although parent still supplies the root's
    // layout params; the inflater then returns the layout's own root rather than parent, and that
    // root is what bind needs.
    View root = inflater.inflate(R.layout.els_fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a view is missing the exception comes only after the root
    // already sits in parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, finding each one with findViewById; it
   * throws rather than return a partial binding.
   */
  @NonNull
  public static ElsFragmentFilterBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the view that was not
    // found, and the error message relies on that.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping construction and falling
    // through to the error path; reaching the return means every lookup succeeded.
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only the earliest missing view
      // is reported, even when several are absent.
      id = R.id.closeButton;
      // The cast is unchecked at compile time; a view with this id but of another type fails here
      // with ClassCastException, not with the missing-view message.
      ImageButton closeButton = (ImageButton) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = (TextView) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.els_scrollview;
      NestedScrollView elsScrollView = (NestedScrollView) rootView.findViewById(id);
      if (elsScrollView == null) {
        break missingId;
      }

      id = R.id.endTimeText;
      RoundTextView endTimeText = (RoundTextView) rootView.findViewById(id);
      if (endTimeText == null) {
        break missingId;
      }

      // Stored in the handleView field, although the id is R.id.h.
      id = R.id.h;
      View handleView = rootView.findViewById(id);
      if (handleView == null) {
        break missingId;
      }

      id = R.id.handleEdit;
      RoundEditText handleEdit = (RoundEditText) rootView.findViewById(id);
      if (handleEdit == null) {
        break missingId;
      }

      id = R.id.handleGroup;
      Group handleGroup = (Group) rootView.findViewById(id);
      if (handleGroup == null) {
        break missingId;
      }

      id = R.id.handleTitle;
      TextView handleTitle = (TextView) rootView.findViewById(id);
      if (handleTitle == null) {
        break missingId;
      }

      id = R.id.levelTitleText;
      TextView levelTitleText = (TextView) rootView.findViewById(id);
      if (levelTitleText == null) {
        break missingId;
      }

      id = R.id.levelsRecycler;
      RecyclerView levelsRecycler = (RecyclerView) rootView.findViewById(id);
      if (levelsRecycler == null) {
        break missingId;
      }

      id = R.id.resetButton;
      TextView resetButton = (TextView) rootView.findViewById(id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.ruleGroup;
      Group ruleGroup = (Group) rootView.findViewById(id);
      if (ruleGroup == null) {
        break missingId;
      }

      id = R.id.rulesControl;
      ImageView rulesControl = (ImageView) rootView.findViewById(id);
      if (rulesControl == null) {
        break missingId;
      }

      id = R.id.rulesRecycler;
      RecyclerView rulesRecycler = (RecyclerView) rootView.findViewById(id);
      if (rulesRecycler == null) {
        break missingId;
      }

      id = R.id.rulesTitleText;
      TextView rulesTitleText = (TextView) rootView.findViewById(id);
      if (rulesTitleText == null) {
        break missingId;
      }

      id = R.id.sourceEdit;
      RoundEditText sourceEdit = (RoundEditText) rootView.findViewById(id);
      if (sourceEdit == null) {
        break missingId;
      }

      id = R.id.sourceTitleText;
      TextView sourceTitleText = (TextView) rootView.findViewById(id);
      if (sourceTitleText == null) {
        break missingId;
      }

      id = R.id.startTimeText;
      RoundTextView startTimeText = (RoundTextView) rootView.findViewById(id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.timeTitleText;
      TextView timeTitleText = (TextView) rootView.findViewById(id);
      if (timeTitleText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = (RelativeLayout) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleButton;
      TextView titleButton = (TextView) rootView.findViewById(id);
      if (titleButton == null) {
        break missingId;
      }

      id = R.id.typeControl;
      ImageView typeControl = (ImageView) rootView.findViewById(id);
      if (typeControl == null) {
        break missingId;
      }

      id = R.id.typeGroup;
      Group typeGroup = (Group) rootView.findViewById(id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.typeTitleText;
      TextView typeTitleText = (TextView) rootView.findViewById(id);
      if (typeTitleText == null) {
        break missingId;
      }

      id = R.id.typesRecycler;
      RecyclerView typesRecycler = (RecyclerView) rootView.findViewById(id);
      if (typesRecycler == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view.
      return new ElsFragmentFilterBinding((ConstraintLayout) rootView, closeButton, confirmButton,
          divider, divider1, divider2, divider3, elsScrollView, endTimeText, handleView, handleEdit,
          handleGroup, handleTitle, levelTitleText, levelsRecycler, resetButton, ruleGroup,
          rulesControl, rulesRecycler, rulesTitleText, sourceEdit, sourceTitleText, startTimeText,
          timeTitleText, titleBar, titleButton, typeControl, typeGroup, typeTitleText,
          typesRecycler);
    }
    // getResourceName returns the full package:type/entry name. For example, if R.id.endTimeText
    // were absent, the lookups before it succeed, id still holds that value, and the message ends
    // with the endTimeText entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a binding with unset views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
