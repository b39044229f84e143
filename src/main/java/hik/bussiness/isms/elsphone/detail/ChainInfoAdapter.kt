/*
 * Lists the items of one linkage type: CAPTURE entries come from captureUrls, and LIVE and VIDEO
 * entries come from values. Every holder is made by ChainInfoViewHolder.createHolder with the
 * click callback. Each bind passes the position and the matching item, with repository passed only
 * for CAPTURE.
 */
package hik.bussiness.isms.elsphone.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hik.bussiness.isms.elsphone.data.FaceDataSource
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.data.bean.LinkageTypeEnum
import hik.bussiness.isms.elsphone.data.bean.LinkageValue

class ChainInfoAdapter(
    private val typeEnum: LinkageTypeEnum,
    private val values: List<LinkageValue>? = null,
    private val captureUrls: List<LinkageCaptureUrl>? = null,
    private val repository: FaceDataSource? = null,
    private val clickCallback: ((Int) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder makes every holder.
        bindItem(holder as ChainInfoViewHolder, position)
    }

    override fun getItemCount(): Int {
        // A missing list counts as 0 items, so no row is bound against a null list.
        return when (typeEnum) {
            LinkageTypeEnum.CAPTURE -> captureUrls?.size ?: 0
            LinkageTypeEnum.LIVE -> values?.size ?: 0
            LinkageTypeEnum.VIDEO -> values?.size ?: 0
        }
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ChainInfoViewHolder {
        return ChainInfoViewHolder.createHolder(parent, clickCallback)
    }

    /**
     * position stays below the size returned by getItemCount, so get stays in range for the list
     * that type uses.
     */
    fun bindItem(holder: ChainInfoViewHolder, position: Int) {
        when (typeEnum) {
            LinkageTypeEnum.CAPTURE -> holder.bind(
                position,
                typeEnum,
                url = captureUrls?.get(position),
                repository = repository
            )

            LinkageTypeEnum.LIVE -> holder.bind(position, typeEnum, value = values?.get(position))
            LinkageTypeEnum.VIDEO -> holder.bind(
                position,
                typeEnum,
                value = values?.get(position)
            )
        }
    }
}
