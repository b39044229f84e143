/*
 * Keeps at most one app-wide loading dialog in a static field, with an optional message, and
 * closes it when the hosting activity stops. Each show method returns early while a dialog is
 * showing; otherwise it clears any stale one and builds a new dialog through createDialog.
 * createDialog registers one shared lifecycle observer on the activity. The dismiss listener
 * clears the static field and removes that observer, so field and observer stay in step however
 * the dialog closes.
 */
package hik.isee.basic.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import hik.isee.basic.R;

public class LoadingUtil {

  /**
   * Static and starting false, so show and showWithMessage reuse whatever the last
   * showWithMessageAndCancelable call set.
   */
  private static boolean canceledOnTouchOutside;
  private static Dialog dialog;
  private static final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
      // Closing on ON_STOP keeps the static field from holding a dialog for an activity that has
      // left the screen.
      if (event == Lifecycle.Event.ON_STOP) {
        LoadingUtil.dismiss();
      }
    }
  };


  public static void dismiss() {
    if (dialog != null) {
      // The field is cleared here as well as in the dismiss listener, so the next show call always
      // builds a new dialog.
      dialog.cancel();
      dialog = null;
    }
  }

  private static Dialog createDialog(final Activity activity, @StringRes int msgId) {
    View view = LayoutInflater.from(activity)
        .inflate(R.layout.basic_layout_progress_dialog, null);
    TextView textview = view.findViewById(R.id.tip_text);
    if (msgId != 0) {
      textview.setText(activity.getString(msgId));
      textview.setVisibility(View.VISIBLE);
    } else {
      textview.setVisibility(View.GONE);
    }
    Dialog dialog = new Dialog(activity, R.style.ProgressDialogTheme);
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    dialog.setContentView(view, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    // The activity must be a FragmentActivity; any other Activity makes this cast throw
    // ClassCastException.
    FragmentActivity ac = (FragmentActivity) activity;
    ac.getLifecycle().addObserver(lifecycleObserver);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // The identity check keeps a late callback from an older dialog from clearing a newer one
        // already stored in the field.
        if (LoadingUtil.dialog == dialog) {
          LoadingUtil.dialog = null;
        }
        if (activity != null) {
          ((FragmentActivity) activity).getLifecycle()
              .removeObserver(lifecycleObserver);
        }
      }
    });
    return dialog;
  }

  public static boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  public static void show(Activity activity) {
    // A request made while a dialog is on screen is dropped, its message included.
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    dismiss();
    if (activity.isFinishing()) {
      return;
    }
    dialog = createDialog(activity, 0);
    dialog.show();
  }

  public static void showWithMessage(Activity activity, @StringRes int msgId) {
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    dismiss();
    if (activity.isFinishing()) {
      return;
    }
    dialog = createDialog(activity, msgId);
    dialog.show();
  }

  public static void showWithMessageAndCancelable(Activity activity, @StringRes int msgId,
      boolean cancelable) {
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    dismiss();
    if (activity.isFinishing()) {
      return;
    }
    // Set only after the early returns, so a dropped call leaves the flag unchanged for later
    // shows.
    canceledOnTouchOutside = cancelable;
    dialog = createDialog(activity, msgId);
    dialog.show();
  }
}
