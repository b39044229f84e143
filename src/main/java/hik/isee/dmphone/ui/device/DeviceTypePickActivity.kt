/*
 * Shows a picker of up to three device categories, filtered by the menu codes stored in
 * SharedPreferences under "system_menu". onCreate decides which cards are visible, shows an empty
 * view when none are, and attaches this activity as the click listener. onClick maps the tapped
 * card's id to a type string and hands it to openResourcePage, which opens the "/dmResource" route
 * with that type as an extra.
 */
package hik.isee.dmphone.ui.device

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.gxlog.GLog
import com.mellera.router.request.RouteRequest
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.annotation.PageEnd
import hik.isee.basic.annotation.PageStart
import hik.isee.basic.base.BaseActivity
import hik.isee.core.ext.ServiceAddressUtils
import hik.isee.dmphone.R
import hik.isee.dmphone.databinding.DmphoneActivityDeviceTypePickBinding
import java.util.LinkedHashSet

class DeviceTypePickActivity : BaseActivity(), View.OnClickListener {
    private lateinit var viewBinding: DmphoneActivityDeviceTypePickBinding

    @LogEvent("DevicePhone")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DmphoneActivityDeviceTypePickBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        //设置左上角返回事件监听
        viewBinding.titleBar.leftRegion.leftIconButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // When the key is absent this defaults to an empty set, which sends control to the else
        // branch.
        val functions = SPStaticUtils.getStringSet("system_menu", LinkedHashSet<String>())
        // Cards are filtered only when a menu set exists and the product is not overseas;
        // otherwise every card is hidden and only the empty view shows.
        if (!functions.isNullOrEmpty() && !ServiceAddressUtils.isOverseasProduct()) {
            // Either of two codes enables each card, so a set holding only "sdmc_010700" shows
            // just the ACS card and hides the empty view.
            val isVmsEnable: Boolean = functions.contains("vms_010300") || functions.contains("sdmc_010600")
            val isAcssEnable: Boolean = functions.contains("acs_010200") || functions.contains("sdmc_010700")
            val isVisEnable: Boolean = functions.contains("vis_010200") || functions.contains("sdmc_011000")

            viewBinding.vmsCardview.visibility = if (isVmsEnable) View.VISIBLE else View.GONE
            viewBinding.acsCardview.visibility = if (isAcssEnable) View.VISIBLE else View.GONE
            viewBinding.visCardview.visibility = if (isVisEnable) View.VISIBLE else View.GONE
            //总开关
            viewBinding.deviceMenuEmptyView.visibility =
                if (isVmsEnable || isAcssEnable || isVisEnable) View.GONE else View.VISIBLE

            // Listeners are attached only in this branch, so in the else branch the hidden cards
            // get none.
            viewBinding.vmsCardview.setOnClickListener(this)
            viewBinding.acsCardview.setOnClickListener(this)
            viewBinding.visCardview.setOnClickListener(this)
        } else {
            viewBinding.vmsCardview.visibility = View.GONE
            viewBinding.acsCardview.visibility = View.GONE
            viewBinding.visCardview.visibility = View.GONE
            viewBinding.deviceMenuEmptyView.visibility = View.VISIBLE
        }
    }

    /**
     * The type is put under "isms_dmphone_resource_type" for the target page, and go() navigates
     * immediately.
     */
    private fun openResourcePage(type: String) {
        val request = RouteRequest(this, "/dmResource")
        request.putString("isms_dmphone_resource_type", type)
        request.go()
    }

    /**
     * All three cards share this handler: the view id picks the type string, and any other id is
     * only logged.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.vms_cardview -> {
                openResourcePage("encodeDevice")
            }
            R.id.vis_cardview -> {
                openResourcePage("visDevice")
            }
            R.id.acs_cardview -> {
                openResourcePage("acsDevice")
            }
            else -> {
                GLog.e("DeviceTypePickActivity", "this id does not find")
            }
        }
    }

    /**
     * This override only calls super and exists to carry the PageStart annotation, which is paired
     * with PageEnd on onPause for "DevicePhone".
     */
    @PageStart("DevicePhone")
    override fun onResume() {
        super.onResume()
    }

    @PageEnd("DevicePhone")
    override fun onPause() {
        super.onPause()
    }

}
