/*
 * Binds each RegionResourceBean to its row: the cascade tag, the collect marker, the region name
 * and the region path. The online indicator is hidden in every bound row.
 */
package hik.isee.vmsphone.ui.resource.region.single

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.text.EllipsizeText

class SingleRegionCollectAdapter(layoutResId: Int, data: MutableList<RegionResourceBean>) :
    BaseQuickAdapter<RegionResourceBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RegionResourceBean) {
        // When regionBean is null, nothing is set, so a recycled row keeps the values shown for
        // its previous item.
        item.regionBean?.apply {
            helper.getView<View>(R.id.regionCascadeTag)?.visibility =
                if (isCascade != 1) View.GONE else View.VISIBLE
            helper.getView<ImageView>(R.id.regionCollectView)?.isSelected = item.isCollect
            helper.getView<TextView>(R.id.regionNameView)?.apply {
                // Posted so that EllipsizeText runs after the view is laid out, because it
                // shortens the name to fit the view's width.
                post {
                    EllipsizeText.setEllipsizedTextByWidth(this, name)
                }
            }
            helper.getView<TextView>(R.id.regionPathView)?.text = regionPath
            helper.getView<View>(R.id.onlineView)?.visibility = View.GONE
        }
    }
}
