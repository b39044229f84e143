/*
 * Binds the door control layout, whose root is a ConstraintLayout. It holds a door name text, a
 * region path text, a status icon and layout, a collect button, open, close, always-open and
 * always-close buttons, and the layouts around them. inflate inflates without attaching,
 * optionally adds the root to the parent, then calls bind. bind looks up thirteen children by ID,
 * stops at the first absent one with a NullPointerException, and reuses the root itself as the
 * container field.
 */
package hik.isee.acsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.acsphone.R;

public final class AcsphoneViewMainControlBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View blackView;

  /**
   * Typed as plain View although its ID is acsphone_imageview; bind performs no narrower cast.
   */
  @NonNull
  public final View imageView;

  /**
   * Refers to the same object as rootLayout. bind takes it from a cast of the root instead of an
   * ID lookup, so it can never trigger the missing-view error.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button doorAlwaysCloseButton;

  @NonNull
  public final Button doorAlwaysOpenButton;

  @NonNull
  public final Button doorCloseButton;

  /**
   * An ImageButton, unlike the four door command fields, which are plain Buttons.
   */
  @NonNull
  public final ImageButton doorCollectView;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final TextView doorNameText;

  @NonNull
  public final Button doorOpenButton;

  @NonNull
  public final TextView doorRegionPath;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final ImageView doorStatusView;

  @NonNull
  public final RelativeLayout doorTopLayout;

  private AcsphoneViewMainControlBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View blackView, @NonNull View imageView, @NonNull ConstraintLayout container,
      @NonNull Button alwaysCloseButton, @NonNull Button alwaysOpenButton,
      @NonNull Button closeButton, @NonNull ImageButton collectButton,
      @NonNull LinearLayout controlLayout, @NonNull TextView nameText, @NonNull Button openButton,
      @NonNull TextView regionPathText, @NonNull LinearLayout statusLayout,
      @NonNull ImageView statusView, @NonNull RelativeLayout topLayout) {
    this.rootLayout = rootLayout;
    this.blackView = blackView;
    this.imageView = imageView;
    this.container = container;
    this.doorAlwaysCloseButton = alwaysCloseButton;
    this.doorAlwaysOpenButton = alwaysOpenButton;
    this.doorCloseButton = closeButton;
    this.doorCollectView = collectButton;
    this.controlLayout = controlLayout;
    this.doorNameText = nameText;
    this.doorOpenButton = openButton;
    this.doorRegionPath = regionPathText;
    this.statusLayout = statusLayout;
    this.doorStatusView = statusView;
    this.doorTopLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AcsphoneViewMainControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the layout's own ConstraintLayout, which bind casts;
    // attaching to the parent, if asked for, is done afterwards.
    View root = inflater.inflate(R.layout.acsphone_view_main_control, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcsphoneViewMainControlBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so a break leaves the failing ID there for the
    // message after the block.
    missingId: {
      id = R.id.acs_black_view;
      View blackView = rootView.findViewById(id);
      if (blackView == null) {
        break missingId;
      }

      id = R.id.acsphone_imageview;
      View imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The cast runs after the first two lookups. If black view or image view is absent, the
      // NullPointerException comes first; otherwise a root that is not a ConstraintLayout fails
      // here with a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.door_always_close_button;
      Button alwaysCloseButton = rootView.findViewById(id);
      if (alwaysCloseButton == null) {
        break missingId;
      }

      id = R.id.door_always_open_button;
      Button alwaysOpenButton = rootView.findViewById(id);
      if (alwaysOpenButton == null) {
        break missingId;
      }

      id = R.id.door_close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.door_collect_view;
      ImageButton collectButton = rootView.findViewById(id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.door_control_layout;
      LinearLayout controlLayout = rootView.findViewById(id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.door_name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.door_open_button;
      Button openButton = rootView.findViewById(id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.door_region_path;
      TextView regionPathText = rootView.findViewById(id);
      if (regionPathText == null) {
        break missingId;
      }

      id = R.id.door_status_layout;
      LinearLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.door_status_view;
      ImageView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.door_top_layout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast again here and passed alongside container; both are the same instance, so
      // getRoot and container refer to one view.
      return new AcsphoneViewMainControlBinding((ConstraintLayout) rootView, blackView, imageView,
          container, alwaysCloseButton, alwaysOpenButton, closeButton, collectButton, controlLayout,
          nameText, openButton, regionPathText, statusLayout, statusView, topLayout);
    }
    // Converts the ID into its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
