/*
 * Runnable that writes the region name into the TextView, ellipsized to the view's current width,
 * when it is run.
 */
package hik.isee.vmsphone.ui.resource.region.provider

import android.widget.TextView
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.text.EllipsizeText

class RegionNameUpdater(private val view:TextView, private val bean: VmsRegionBean):Runnable {
    override fun run() {
        EllipsizeText.setEllipsizedTextByWidth(view,bean.name)
    }

}
