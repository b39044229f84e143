/*
 * Ties the views of R.layout.ascphone_dialog_control to typed fields: title, content text and two
 * button TextViews under a LinearLayout root. inflate builds the layout and hands the root to
 * bind, which looks each view up by id and either returns a binding holding all four or throws
 * naming the first id it could not find. A returned binding therefore has every field non-null.
 */
package hik.isee.acsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import hik.isee.acsphone.R;

public final class AscphoneDialogControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView rightButton;

  private AscphoneDialogControlBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView contentText, @NonNull TextView leftButton, @NonNull TextView rightButton) {
    this.rootView = rootView;
    this.title = title;
    this.contentText = contentText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AscphoneDialogControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AscphoneDialogControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets its LayoutParams, never attached here; when
    // attachToParent is true the root is added by hand, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ascphone_dialog_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AscphoneDialogControlBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still holding the missing view's id,
    // which the code after the block turns into its resource name for the exception.
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.leftButton;
      TextView leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      TextView rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AscphoneDialogControlBinding((LinearLayout) rootView, title, contentText, leftButton, rightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
