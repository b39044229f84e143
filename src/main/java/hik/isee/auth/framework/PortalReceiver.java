package hik.isee.auth.framework;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.mellera.utils.ResourceUtils;

import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hui.modal.ModalDialog;
import hik.isee.auth.R;
import hik.isee.auth.error.AuthErrorDesc;
import hik.isee.basic.base.BaseActivity;
import hik.isee.upm.UpmErrorCode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the keep-alive failure error carried by the broadcast, deferring it until the current
 * activity starts when AppUtils.isAppForeground() is false.
 */
public class PortalReceiver extends BroadcastReceiver {

  private Activity pendingActivity;
  /**
   * A single worker runs the push shutdown so it happens off the thread handling the click.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();


  /**
   * Only the latest pending activity and error code are kept. Each registered observer uses the
   * values captured when it was added, not these fields.
   */
  private String pendingErrorCode = "";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    Activity activity = HiFrameworkApplication.getInstance().getCurrentActivity();
    String errorCode = intent.getStringExtra("intent_key_keep_failed_errorcode");
    // With no current activity there is nowhere to show the dialog, so the broadcast is dropped.
    if (activity == null) {
      return;
    }
    if (AppUtils.isAppForeground()) {
      showLoginErrorDialog(activity, errorCode);
    } else {
      pendingActivity = activity;
      pendingErrorCode = errorCode;
      ((BaseActivity) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
          // The observer is removed after ON_START, so the dialog is shown only once.
          if (event == Lifecycle.Event.ON_START) {
            source.getLifecycle().removeObserver(this);
            showLoginErrorDialog(activity, errorCode);
          } else if (event == Lifecycle.Event.ON_DESTROY) {
            ((BaseActivity) activity).getLifecycle().removeObserver(this);
            pendingActivity = null;
          }
        }
      });
    }
  }

  /**
   * errorCode must be non-null, since equals is called on it.
   */
  private void showLoginErrorDialog(final Activity activity, String errorCode) {
    if (errorCode.equals(UpmErrorCode.autoLoginTokenInvalid)) {
      // Clear the stored auto-login ticket for this error code
      SPStaticUtils.put("auto_login_ticket", "");
    }

    ModalDialog.ModalDialogBuilder builder = new ModalDialog.ModalDialogBuilder(activity);
    builder.setContent(AuthErrorDesc.getErrorDesc(errorCode));
    builder.setButtonTexts(ResourceUtils.getString(R.string.isecurephone_auth_confirm_button));
    final ModalDialog dialog = builder.build();
    dialog.show();
    dialog.setButtonListeners(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Order: dismiss, clear login_success, stop push, cancel notifications, then open
        // "/login" and finish every activity.
        dialog.dismiss();
        SPStaticUtils.put("login_success", false);
        executor.execute(() -> {
          if (HiMessagePushManager.getInstance().isReceivedAvaliable()) {
            HiMessagePushManager.getInstance().close();
          }
        });

        NotificationManager manager = (NotificationManager) Utils
            .getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager the handler returns early, so neither the "/login" call
        // nor killAllActivity runs.
        if (manager == null) {
          return;
        }
        manager.cancelAll();

        com.mellera.router.Router.start(activity, "/login");
        HiFrameworkApplication.getInstance().killAllActivity();
      }
    });
  }
}
