/*
 * Lets the user pick one of three device categories and opens the resource screen for it. onCreate
 * inflates the layout, makes the title bar's left view close the screen, and then sets up the
 * three cards. Each card's visibility comes from a boolean array in the launching intent, and all
 * three cards use this activity as their click listener. onClick maps the tapped card to a type
 * string, and startResourceActivity passes that string to ResourceActivity under the extra
 * "isms_dmphone_resource_type".
 */
package hik.bussiness.isms.dmphone.device

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.gxlog.GLog

import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.resource.ResourceActivity
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.widget.IsmsCommonTitleBar

class DeviceTypePickActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmphone_activity_device_type_pick)
        initTitleBar()
        initCardViews()
    }

    private fun initTitleBar() {
        val mTitleBar: IsmsCommonTitleBar = findViewById(R.id.title_bar)
        mTitleBar.setLeftViewOnClickListener(View.OnClickListener { finish() })
    }

    private fun initCardViews() {
        // When the intent has no "dm_privilege_array" extra, the array is null and the block below
        // is skipped, so every card keeps the visibility set in the layout.
        val dmPrivilegeArray: BooleanArray? =
            intent.getBooleanArrayExtra("dm_privilege_array")
        // Show only the device types the user has privileges for: 0 = VMS, 1 = ACS, 2 = VIS
        dmPrivilegeArray?.apply {
            findViewById<FrameLayout>(R.id.vms_cardview).visibility =
                if (dmPrivilegeArray[0]) View.VISIBLE else View.GONE
            findViewById<FrameLayout>(R.id.acs_cardview).visibility =
                if (dmPrivilegeArray[1]) View.VISIBLE else View.GONE
            findViewById<FrameLayout>(R.id.vis_cardview).visibility =
                if (dmPrivilegeArray[2]) View.VISIBLE else View.GONE
        }

        // Listeners are attached to hidden cards too, but a card set to GONE cannot be tapped, so
        // only visible cards reach onClick.
        findViewById<FrameLayout>(R.id.vms_cardview).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.acs_cardview).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.vis_cardview).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        with(v) {
            when (this?.id) {
                R.id.vms_cardview -> {
                    startResourceActivity("encodeDevice")
                }
                R.id.vis_cardview -> {
                    startResourceActivity("visDevice")
                }
                R.id.acs_cardview -> {
                    startResourceActivity("acsDevice")
                }
                else -> {
                    GLog.e(TAG, "this id does not find")
                }
            }
        }
    }

    private fun startResourceActivity(type: String) {
        Intent(this@DeviceTypePickActivity, ResourceActivity::class.java)
            .apply {
                putExtra("isms_dmphone_resource_type", type)
                startActivity(this)
            }
    }

    companion object {
        private const val TAG = "DeviceTypePickActivity"
    }
}
