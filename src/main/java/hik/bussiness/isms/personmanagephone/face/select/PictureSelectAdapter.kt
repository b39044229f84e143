/*
 * Binds each PictureInfo into a grid cell, fixes the image height from itemHeight, and loads
 * picUrl into it with Glide, centre-cropped. Clicks are reported through the optional onItemClick
 * callback with the item at the holder's current position.
 */
package hik.bussiness.isms.personmanagephone.face.select

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.blankj.utilcode.util.n
import com.blankj.utilcode.util.p
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.bean.PictureInfo

class PictureSelectAdapter(context: Context, private val onItemClick: ((PictureInfo) -> Unit)?) :
    RecyclerArrayAdapter<PictureInfo>(context) {

    /**
     * Computed once per adapter and divided by 4, the same count as the activity's grid columns.
     */
    private val itemHeight = (n.a() - p.a(3f)) / 4

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PictureInfo> {
        return PictureHolder(parent)
    }

    inner class PictureHolder(parent: ViewGroup) :
        BaseViewHolder<PictureInfo>(parent, R.layout.pmphone_resource_item_picture) {

        init {
            // Set once per holder, the listener reads the position at click time, so it follows
            // rebinding. A negative position (RecyclerView.NO_POSITION) is ignored, and a null
            // callback does nothing.
            itemView.setOnClickListener {
                if (adapterPosition < 0) return@setOnClickListener
                val data = getItem(adapterPosition) as PictureInfo
                onItemClick?.invoke(data)
            }

        }

        override fun setData(data: PictureInfo) {
            itemView.findViewById<ImageView>(R.id.picture_image).let {
                // The height is set on every bind because holders are reused across items.
                it.layoutParams.height = itemHeight
            }
            val option = RequestOptions()
                .override(
                    itemView.findViewById<ImageView>(R.id.picture_image).width,
                    itemHeight
                )
                .diskCacheStrategy(DiskCacheStrategy.a)
                .j()
                .a(R.drawable.pmphone_img_placeholder_white_sm)
                .b(R.drawable.pmphone_default_no_pic_white_sm)
                .centerCrop()
            Glide.with(itemView.findViewById<ImageView>(R.id.picture_image).context)
                .load(data.picUrl)
                .apply(option)
                .into(itemView.findViewById<ImageView>(R.id.picture_image))
        }
    }

}
