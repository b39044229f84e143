/*
 * Hosts the add-device flow, using pageState from the shared view model to decide which fragments
 * sit in the container. The add info and the empty flag are copied from the launching intent into
 * the view model, and region loading starts. The config fragment is then added as the base page.
 * When pageState is 2 or 3, the domain-net or sub-model fragment is added on top. When pageState
 * is 1, both are removed. Back in state 2 or 3 returns to state 1 instead of closing the activity.
 */
package hik.bussiness.isms.dmphone.config

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import hik.bussiness.isms.dmphone.DeviceViewModelFactory
import hik.bussiness.isms.dmphone.R
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.FragmentUtils

/**
 *
 *@desc 添加设备页面
 */
class DeviceConfigActivity : BaseActivity() {

    private fun getViewModel(): DeviceConfigViewModel {
        return ViewModelProviders.of(this, DeviceViewModelFactory.FactoryHolder.getInstance()).get(DeviceConfigViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmphone_activity_device_config)
        initViews()
    }

    private fun initViews() {
        // deviceAddBean must be assigned before loadRegion, which reads its deviceType and
        // regionCode.
        getViewModel().deviceAddBean = intent.getParcelableExtra("isms_dm_device_add_info")
        // Defaults to true when the intent carries no such extra.
        getViewModel().deviceInfoEmpty = intent.getBooleanExtra("isms_dm_device_info_empty", true)

        // 加载分线信息
        getViewModel().loadRegion()

        // 监听PageState变化进行Fragment的显示隐藏
        getViewModel().pageState.observe(this, Observer {
            // A null value, or any value other than 1, 2 or 3, changes nothing.
            it?.let {
                when (it) {
                    1 -> {
                        FragmentUtils.removeFragment(supportFragmentManager, "DeviceNetFragment")
                        FragmentUtils.removeFragment(supportFragmentManager, "DeviceSubModelFragment")
                    }
                    2 -> {
                        FragmentUtils.addFragment(supportFragmentManager, DeviceNetFragment(), R.id.fragment_container, "DeviceNetFragment")
                    }
                    3 -> {
                        FragmentUtils.addFragment(supportFragmentManager, DeviceSubModelFragment(), R.id.fragment_container, "DeviceSubModelFragment")
                    }
                }
            }
        })
        // The observer is registered before this add, and pageState has no value until a page sets
        // it, so only the config fragment shows at first.
        FragmentUtils.addFragment(supportFragmentManager, DeviceConfigFragment(), R.id.fragment_container, "DeviceConfigFragment")
    }

    override fun onBackPressed() {
        // If pageState was never set its value is null, which falls to else and finishes the
        // activity.
        when (getViewModel().pageState.value) {
            2,
            3 -> {
                getViewModel().pageState.value = 1
            }
            else -> {
                super.onBackPressed()
            }
        }
    }
}
