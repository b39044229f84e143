/*
 * Notification settings screen: one row opens the system notification settings, another opens
 * PushSettingActivity, and a switch turns push on or off. Toggling the switch shows or hides the
 * push mode row at once and calls registerPush. registerPush sets a callback on the shared
 * HiMessagePushManager, then closes push. messagePushClose re-registers through PushRegistrar, and
 * messagePushOpen saves the enabled flag and dismisses the loading dialog. onResume refreshes the
 * push type label and onDestroy clears the callback.
 */
package hik.isee.elsphone.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.gxlog.GLog
import hik.common.hi.core.function.msg.business.HiMessagePushManager
import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback
import hik.common.hi.core.function.msg.entity.HiPushType
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.widget.LoadingUtil
import hik.isee.core.ext.PushHelper
import hik.isee.elsphone.R
import hik.isee.elsphone.databinding.ElsActivityMsgNotificationBinding
import hik.isee.elsphone.framework.NotifyUtil
import hik.isee.elsphone.util.AppSettings

class MsgNotificationActivity : BaseActivity() {

    private lateinit var binding: ElsActivityMsgNotificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ElsActivityMsgNotificationBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.titleBar.leftRegion.imageView.setOnClickListener {
            finish()
        }

        /**
         * 跳转应用通知设置页面
         */
        binding.notificationLayout.setOnClickListener {
            NotifyUtil.gotoNotificationSettings("event_linkage", this)
        }

        binding.pushModeLayout.setOnClickListener {
            // Retargets this activity's own intent, so any extras it carries go along to
            // PushSettingActivity.
            intent.setClass(this@MsgNotificationActivity, PushSettingActivity::class.java)
            startActivity(intent)
        }

        refreshPushMode()
        // The push mode row and its divider start out matching the stored enabled flag.
        if (AppSettings.isPushEnabled()) {
            binding.pushModeLayout.visibility = View.VISIBLE
            binding.divider4.visibility = View.VISIBLE
        } else {
            binding.pushModeLayout.visibility = View.GONE
            binding.divider4.visibility = View.GONE
        }

        //推送开关
        binding.pushSwitch.isChecked = AppSettings.isPushEnabled()
        // The layout follows the switch at once. AppSettings.isPushEnabled() is written only when
        // messagePushOpen reports a completed registration.
        binding.pushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (binding.pushSwitch.isChecked) {
                binding.pushModeLayout.visibility = View.VISIBLE
                binding.divider4.visibility = View.VISIBLE
            } else {
                binding.pushModeLayout.visibility = View.GONE
                binding.divider4.visibility = View.GONE
            }
            // Passes the switch's new state and the stored push type.
            registerPush(isChecked, AppSettings.getPushType())
        }
    }

    /**
     * 注册推送
     * @param enabled 是否启用推送
     * @param pushType 推送方式 1、自动切换。2、自建二代wss。3、三方实时。
     */
    private fun registerPush(enabled: Boolean, pushType: Int) {
        // The loading dialog is dismissed only in messagePushOpen.
        LoadingUtil.show(this)
        // The manager is shared, so this replaces any callback set earlier; it must be in place
        // before closePush below so the close report reaches it.
        HiMessagePushManager.getInstance()
                .setHiMessagePushManagerCallback(object : OnHiMessagePushManagerCallback {
                    override fun messagePushOpen(hiPushType: HiPushType) {
                        //注册成功回调
                        GLog.e("MsgNotificationActivity", "registerMps success ! Push Type is $hiPushType")
                        // View.post runs the block on the UI thread, where the setting and the
                        // dialog are touched.
                        binding.root.post {
                            AppSettings.setPushEnabled(enabled)
                            LoadingUtil.dismiss()
                        }
                    }

                    override fun messagePushClose() {
                        //注销成功回调
                        GLog.e("MsgNotificationActivity", "messagePush close")
                        // Turning push off still re-registers, with type 2; turning it on uses the
                        // stored type, and a type outside 1 to 3 registers nothing.
                        if (!enabled) {
                            PushRegistrar.registerPush(2, null)
                        } else {
                            when (pushType) {
                                1 -> {
                                    PushRegistrar.registerPush(1, null)
                                }
                                2 -> {
                                    PushRegistrar.registerPush(2, null)
                                }
                                3 -> {
                                    PushRegistrar.registerPush(3, null)
                                }
                            }
                        }
                    }
                })
        PushHelper.closePush()
    }

    override fun onDestroy() {
        // Detaches the callback so the shared manager no longer reaches this activity's binding.
        HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so a push type stored while this screen was hidden shows when it
        // returns.
        refreshPushMode()
    }

    private fun refreshPushMode() {
        // A type outside 1 to 3 leaves the label's text unchanged.
        when (AppSettings.getPushType()) {
            1 -> {
                binding.pushTypeButton.setText(R.string.elsphone_push_auto_name)
            }
            2 -> {
                binding.pushTypeButton.setText(R.string.elsphone_push_websocket_name)
            }
            3 -> {
                binding.pushTypeButton.setText(R.string.elsphone_push_umeng_name)
            }
        }
    }

}
