/*
 * Lets the user pick a push mode in a radio group and switches push over to that mode. The mode
 * saved in AppSettings preselects a button. A new choice shows a loading dialog, installs a
 * callback on the shared HiMessagePushManager, and then closes the current push. When the close is
 * reported, the callback saves the new mode and registers it through PushRegistrar. When an open
 * is reported, it hides the dialog and finishes the activity. The callback is cleared in
 * onDestroy.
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
import hik.isee.elsphone.databinding.ElsActivityPushSettingBinding
import hik.isee.elsphone.util.AppSettings

/**
 * @Description: 设置推消息
 */
class PushSettingActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ElsActivityPushSettingBinding
    /**
     * Finishes the screen only when the clicked view is the title bar back icon.
     */
    override fun onClick(v: View) {
        if (v.id == binding.titleBar.leftRegion.imageView.id) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ElsActivityPushSettingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.titleBar.leftRegion.imageView.setOnClickListener { finish() }

        // 1: 自动模式, 2: WEBSOCKETS模式, 3: 友盟模式
        when (AppSettings.getPushType()) {
            // getPushType returns 1 when nothing is stored, so a fresh account starts on the
            // automatic button; a stored value outside 1 to 3 leaves every button unchecked.
            1 -> { binding.radioButtonAuto.isChecked = true }
            2 -> {binding.radioButtonWebSocket.isChecked = true }
            3 -> {binding.radioButtonUMeng.isChecked = true}
        }
        // The saved button is checked before this listener is set, so restoring the saved mode
        // does not start a switch.
        binding.selectRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            LoadingUtil.show(this)
            // This replaces any earlier callback on the singleton manager. It must be installed
            // before closePush below so that messagePushClose reaches this instance.
            HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(object :
                OnHiMessagePushManagerCallback {
                override fun messagePushOpen(hiPushType: HiPushType) {
                    GLog.e(
                        "PushSettingActivity",
                        "registerMps success ! Push Type is $hiPushType"
                    )
                    // 转回主线程执行
                    binding.root.post {
                        LoadingUtil.dismiss()
                        finish()
                    }
                }

                override fun messagePushClose() {
                    GLog.e("PushSettingActivity", "messagePush close")
                    // checkedId is captured when this listener is called, so the mode saved is the
                    // one picked when the switch began. The mode is stored before registering, so
                    // it changes even if the later registration fails.
                    when (checkedId) {
                        R.id.radioButtonAuto -> {
                            AppSettings.setPushType(1)
                            PushRegistrar.registerPush(1, null)
                        }
                        R.id.radioButtonWebSocket -> {
                            AppSettings.setPushType(2)
                            PushRegistrar.registerPush(2, null)
                        }
                        R.id.radioButtonUMeng -> {
                            AppSettings.setPushType(3)
                            PushRegistrar.registerPush(3, null)
                        }
                    }
                }
            })

            // Closing drives the switch: the new mode is registered only once messagePushClose
            // fires.
            PushHelper.closePush()
        }
    }

    override fun onDestroy() {
        // Clears the manager's callback so it no longer refers to this destroyed activity.
        HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(null)
        super.onDestroy()
    }
}
