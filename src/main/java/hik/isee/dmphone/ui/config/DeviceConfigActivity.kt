/*
 * Hosts the device configuration flow in one container. DeviceConfigFragment is added on first
 * creation, and the launching intent's DeviceAddBean and empty flag are copied into
 * DeviceConfigViewModel before initRegion is called. After that, each string emitted by
 * regionCodeData names the fragment to display. The activity shows or adds that fragment, hides
 * DeviceConfigFragment so its state is kept, and removes the other step fragments. Any value that
 * matches no tag changes nothing.
 */
package hik.isee.dmphone.ui.config

import android.os.Bundle
import androidx.activity.viewModels
import com.blankj.utilcode.util.FragmentUtils
import hik.isee.basic.base.BaseActivity
import hik.isee.dmphone.DmModelFactory
import hik.isee.dmphone.R
import hik.isee.dmphone.model.DeviceAddBean

class DeviceConfigActivity : BaseActivity() {
    private val viewModel by viewModels<DeviceConfigViewModel> { DmModelFactory() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmphone_activity_device_config)
        // On recreation, the FragmentManager restores the existing fragment, so adding it again
        // would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    DeviceConfigFragment.newInstance(),
                    "DeviceConfigFragment"
                )
                .commitAllowingStateLoss()
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        // A missing extra leaves the view model's existing deviceAddBean untouched.
        intent.getParcelableExtra<DeviceAddBean>("isms_dm_device_add_info")
            ?.let { viewModel.deviceAddBean = it }
        // Defaults to true when the extra is absent. DeviceScanActivity sends true for the
        // manual-entry button and false for a scanned code.
        val isEmpty = intent.getBooleanExtra("isms_dm_device_info_empty", true)
        viewModel.initialLoad = isEmpty
        viewModel.initRegion()
        // Lookups run on every emission, so each branch sees the fragments currently attached, or
        // null for any not yet added.
        viewModel.regionCodeData.observe(this) {
            val configFragment =
                FragmentUtils.findFragment(supportFragmentManager, "DeviceConfigFragment")
            val netFragment =
                FragmentUtils.findFragment(supportFragmentManager, "DeviceNetFragment")
            val subModelFragment =
                FragmentUtils.findFragment(supportFragmentManager, "DeviceSubModelFragment")
            when (it) {
                "DeviceConfigFragment" -> {
                    with(
                        supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.dmphone_slide_left_in,
                            R.anim.dmphone_slide_right_out
                        )
                    ) {
                        // Reuses a hidden config fragment if one exists, otherwise adds a new one
                        // under the same tag.
                        configFragment?.let { show(it) }
                            ?: add(
                                R.id.container,
                                DeviceConfigFragment.newInstance(),
                                "DeviceConfigFragment"
                            )
                        // Net and sub-model fragments are removed, not hidden, so the next visit
                        // to either one builds it fresh through newInstance.
                        netFragment?.let { remove(it) }
                        subModelFragment?.let { remove(it) }
                        commitAllowingStateLoss()
                    }
                }

                "DeviceNetFragment" -> {
                    with(
                        supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.dmphone_slide_right_in,
                            R.anim.dmphone_slide_right_out
                        )
                    ) {
                        netFragment?.let { show(it) }
                            ?: add(
                                R.id.container,
                                DeviceNetFragment.newInstance(),
                                "DeviceNetFragment"
                            )
                        // setCustomAnimations affects only operations added after it. So the show
                        // or add above keeps the right-slide animations, and this hide slides
                        // left.
                        configFragment?.let {
                            this.setCustomAnimations(
                                R.anim.dmphone_slide_left_in,
                                R.anim.dmphone_slide_left_out
                            )
                            // Hidden rather than removed, so the config fragment keeps its state
                            // for the return trip.
                            hide(it)
                        }
                        subModelFragment?.let {
                            this.setCustomAnimations(
                                R.anim.dmphone_slide_left_in,
                                R.anim.dmphone_slide_left_out
                            )
                            remove(it)
                        }
                        commitAllowingStateLoss()
                    }
                }

                "DeviceSubModelFragment" -> {
                    with(
                        supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.dmphone_slide_right_in,
                            R.anim.dmphone_slide_right_out
                        )
                    ) {
                        subModelFragment?.let { show(it) }
                            ?: add(
                                R.id.container,
                                DeviceSubModelFragment.newInstance(),
                                "DeviceSubModelFragment"
                            )
                        configFragment?.let {
                            this.setCustomAnimations(
                                R.anim.dmphone_slide_left_in,
                                R.anim.dmphone_slide_left_out
                            )
                            hide(it)
                        }
                        // Removing the net fragment here goes back to right-slide animations,
                        // unlike the hide of the config fragment just above.
                        netFragment?.let {
                            this.setCustomAnimations(
                                R.anim.dmphone_slide_right_in,
                                R.anim.dmphone_slide_right_out
                            )
                            remove(it)
                        }
                        commitAllowingStateLoss()
                    }
                }
            }
        }
    }
}
