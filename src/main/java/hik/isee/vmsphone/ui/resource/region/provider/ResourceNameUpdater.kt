/*
 * Runnable that writes the camera name into the TextView, ellipsized to the view's current width,
 * when it is run.
 */
package hik.isee.vmsphone.ui.resource.region.provider

import android.widget.TextView
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.text.EllipsizeText

class ResourceNameUpdater(private val view:TextView,private val resource:ResourceBean):Runnable {
    override fun run() {
        EllipsizeText.setEllipsizedTextByWidth(view,resource.name)
    }
}
