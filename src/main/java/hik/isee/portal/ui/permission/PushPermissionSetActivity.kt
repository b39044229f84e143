/*
 * Shows a permission-status screen whose rows report or open system settings for notifications,
 * background running, auto start and several runtime permissions. onResume reads the two checkable
 * states from PermissionUtils and labels their rows, so the labels refresh when the user returns
 * from a settings page. onClick sends each tap to one of three things: a settings call, an
 * explanatory ModalDialog whose confirm button makes the same settings call, or a route to
 * "/portal/web" with a load_web_mode value. The header tip gets a tappable tail when the window
 * attaches, and a restored instance restarts the whole app.
 */
package hik.isee.portal.ui.permission

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.mellera.router.request.RouteRequest
import com.mellera.utils.PermissionUtils
import com.mellera.utils.ResourceUtils
import hik.common.hui.modal.ModalDialog
import hik.isee.basic.base.BaseActivity
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalActivityPushPermissionSetBinding

class PushPermissionSetActivity : BaseActivity(), View.OnClickListener {
    private lateinit var viewBinding:PortalActivityPushPermissionSetBinding
    /**
     * Runs only when the system recreates this activity from saved state. Instead of rebuilding
     * the screen, it starts a fresh task and then finishes every activity that ActivityUtils
     * tracks.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Relaunch the app from its launcher entry instead of restoring this screen
        val packageName = baseContext.packageName
        val intent = baseContext.packageManager.getLaunchIntentForPackage(packageName)
        // CLEAR_TASK together with NEW_TASK removes the existing task's activities before the
        // launcher activity starts, so no old screens remain beneath it.
        intent!!.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding= PortalActivityPushPermissionSetBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.titlebar.middleRegion.titleView.ellipsize = TextUtils.TruncateAt.END
        viewBinding.titlebar.leftRegion.leftIconButton.setOnClickListener { finish() }
        // The notification, background and auto-start rows each get their own branch in onClick.
        // The four runtime-permission rows and their four detail links share two branches.
        viewBinding.notificationSetText.setOnClickListener(this)
        viewBinding.runBackSetText.setOnClickListener(this)
        viewBinding.autoStartSetText.setOnClickListener(this)
        viewBinding.cameraSetText.setOnClickListener(this)
        viewBinding.phoneSetText.setOnClickListener(this)
        viewBinding.storageSetText.setOnClickListener(this)
        viewBinding.microSetText.setOnClickListener(this)
        viewBinding.cameraDetail.setOnClickListener(this)
        viewBinding.phoneDetail.setOnClickListener(this)
        viewBinding.storageDetail.setOnClickListener(this)
        viewBinding.microDetail.setOnClickListener(this)
    }


    /**
     * This runs on every resume, not only in onCreate, so a permission changed in system settings
     * shows its new state as soon as the user comes back.
     */
    override fun onResume() {
        super.onResume()
        viewBinding.notificationSetText.setText(
            if (PermissionUtils.notificationsEnabled()) R.string.isecurephone_portal_already_granted_button else R.string.isecurephone_portal_not_authorized_button
        )
        viewBinding.runBackSetText.setText(
            if (PermissionUtils.isIgnoringBatteryOptimizations()) R.string.isecurephone_portal_already_granted_button else R.string.isecurephone_portal_not_authorized_button
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.notification_set_text ->
                handleNotification()
            R.id.run_back_set_text ->
                handleRunBackground()
            R.id.auto_start_set_text ->
                PermissionUtils.openPermissionSettings(this)
            // No runtime permission is requested here. All four rows send the user to
            // openAppDetails instead.
            R.id.camera_set_text, R.id.micro_set_text, R.id.storage_set_text, R.id.phone_set_text ->
                PermissionUtils.openAppDetails(this)
            R.id.camera_detail, R.id.micro_detail, R.id.phone_detail, R.id.storage_detail -> {
                val request = RouteRequest(this, "/portal/web")
                // The detail links pass mode 5 to this route, while the top-tip link passes 3 to
                // the same route.
                request.setInt("load_web_mode", 5)
                request.navigate()
            }
        }
    }

    private fun handleNotification() {
        // When notifications are already on, the settings page opens straight away. Only the
        // not-yet-granted case shows the explanatory dialog first.
        if (PermissionUtils.notificationsEnabled()) {
            PermissionUtils.openNotificationSettings(this)
        } else {
            showNotificationDialog()
        }
    }

    private fun handleRunBackground() {
        // This uses the same rule as handleNotification: if background running is already allowed,
        // the settings page opens directly; otherwise the dialog comes first.
        if (PermissionUtils.isIgnoringBatteryOptimizations()) {
            PermissionUtils.openBackgroundSettings(this)
        } else {
            showRunBackgroundDialog()
        }
    }

    private fun showNotificationDialog() {
        // The body is the notification explanation followed directly by the shared suggestion
        // sentence, with no separator added between them.
        val content = ResourceUtils.getString(R.string.isecurephone_portal_notification_tip_detail_msg) +
                ResourceUtils.getString(R.string.isecurephone_portal_suggest_give_this_permission_msg)

        val dialog = ModalDialog.ModalDialogBuilder(this)
            .apply {
                setTitle(ResourceUtils.getString(R.string.isecurephone_portal_notification_tip_msg))
                setContent(content)
                setButtonTexts(
                    ResourceUtils.getString(R.string.isecurephone_portal_cancel_button),
                    ResourceUtils.getString(R.string.isecurephone_portal_confirm_button)
                )
            }
            .build().apply {
                // Caps the body at four lines with a trailing ellipsis, so long text is cut off
                // instead of enlarging the dialog.
                contentTextView.maxLines = 4
                contentTextView.ellipsize = TextUtils.TruncateAt.END
            }

        dialog.show()
        // Listeners are attached after show(), in cancel-then-confirm order to match
        // setButtonTexts. Confirm dismisses the dialog before leaving for the settings page.
        dialog.setButtonListeners(
            NotificationDismissListener(dialog),
            View.OnClickListener {
                dialog.dismiss()
                PermissionUtils.openNotificationSettings(this)
            }
        )
    }

    /**
     * This is the cancel action. It only dismisses the dialog it was built with and leaves the
     * notification state unchanged.
     */
    private class NotificationDismissListener(private val dialog: ModalDialog) : View.OnClickListener {
        override fun onClick(v: View) = dialog.dismiss()
    }

    private fun showRunBackgroundDialog() {
        val content = ResourceUtils.getString(R.string.isecurephone_portal_allow_run_background_detail_msg) +
                ResourceUtils.getString(R.string.isecurephone_portal_suggest_give_this_permission_msg)

        val dialog = ModalDialog.ModalDialogBuilder(this)
            .apply {
                setTitle(ResourceUtils.getString(R.string.isecurephone_portal_allow_run_background_msg))
                setContent(content)
                setButtonTexts(
                    ResourceUtils.getString(R.string.isecurephone_portal_cancel_button),
                    ResourceUtils.getString(R.string.isecurephone_portal_confirm_button)
                )
            }
            .build().apply {
                // Allows five lines here, one more than the notification dialog, before the text
                // is ellipsized.
                contentTextView.maxLines = 5
                contentTextView.ellipsize = TextUtils.TruncateAt.END
            }

        dialog.show()
        dialog.setButtonListeners(
            RunBackgroundDismissListener(dialog),
            View.OnClickListener {
                dialog.dismiss()
                PermissionUtils.openBackgroundSettings(this)
            }
        )
    }

    /**
     * Behaves the same as NotificationDismissListener and is used for the background dialog's
     * cancel button.
     */
    private class RunBackgroundDismissListener(private val dialog: ModalDialog) : View.OnClickListener {
        override fun onClick(v: View) = dialog.dismiss()
    }

    /**
     * Runs each time the window attaches. setupTopTips replaces the whole text each time, so
     * repeated calls do not pile up spans.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupTopTips()
    }

    private fun setupTopTips() {
        val completeText = getString(R.string.isecurephone_portal_permission_top_tips_msg)
        val spanText = SpannableString(completeText)

        val protocolInfo = getString(R.string.isecurephone_portal_more_infomation_name)
        // Assumes the full tip ends with the link name. For example, with a 40-character tip and a
        // 6-character link name, both spans cover indices 34 to 40. If the tip does not end with
        // that name, the wrong characters are styled; if the link name is longer than the tip, the
        // start index is negative and setSpan rejects it.
        val startIndex = spanText.length - protocolInfo.length

        spanText.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.hui_link)),
            startIndex,
            spanText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spanText.setSpan(
            WebLinkSpan(),
            startIndex,
            spanText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        viewBinding.topTipsText.apply {
            // LinkMovementMethod is what delivers touches to the ClickableSpan; without it the
            // link text would not respond. The transparent highlight hides the default highlight
            // shown on press.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ResourceUtils.getColor(android.R.color.transparent)
            text = spanText
        }
    }

    /**
     * This is an inner class so that onClick can use the enclosing activity as the route context.
     */
    inner class WebLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val request = RouteRequest(this@PushPermissionSetActivity, "/portal/web")
            request.setInt("load_web_mode", 3)
            request.navigate()
        }

        /**
         * It does not call super, which would apply the link colour and an underline. As a result
         * the colour comes from the ForegroundColorSpan set in setupTopTips, and no underline is
         * drawn.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
