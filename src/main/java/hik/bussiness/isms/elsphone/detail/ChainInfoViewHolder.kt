/*
 * Shows one linkage item as a card with a name label and a thumbnail. bind installs a click
 * listener that reports the bound position. Then, per type, it either shows the camera name with a
 * fixed preview or playback image, or hides the name and asks the repository for the capture's
 * image. createHolder inflates the item layout for the adapter.
 */
package hik.bussiness.isms.elsphone.detail

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.e_2
import com.bumptech.glide.load.b.j
import com.bumptech.glide.load.c.g
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.FaceDataSource
import hik.bussiness.isms.elsphone.data.ImageLoadCallback
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.data.bean.LinkageTypeEnum
import hik.bussiness.isms.elsphone.data.bean.LinkageValue

class ChainInfoViewHolder(
    private val view: View,
    private val clickCallback: ((Int) -> Unit)
) : RecyclerView.ViewHolder(view) {
    private val nameText = view.findViewById<TextView>(R.id.images_name_text)
    private val thumbImage = view.findViewById<ImageView>(R.id.images_thumbnail_item_image)

    fun bind(
        position: Int,
        type: LinkageTypeEnum,
        value: LinkageValue? = null,
        url: LinkageCaptureUrl? = null,
        repository: FaceDataSource? = null
    ) {
        // The listener is replaced on every bind, so a recycled view reports the position of its
        // latest bind.
        view.setOnClickListener {
            clickCallback.invoke(position)
        }
        when (type) {
            LinkageTypeEnum.LIVE -> {
                // Made visible again because a CAPTURE bind hides it.
                nameText.setVisibility(View.VISIBLE)
                thumbImage.setImageResource(R.drawable.elsphone_img_card_preview)
                // A null or empty camera name sets an empty text, so a recycled view never keeps
                // an earlier name.
                nameText.text =
                    if (TextUtils.isEmpty(value?.cameraName)) "" else value?.cameraName
            }

            LinkageTypeEnum.VIDEO -> {
                nameText.setVisibility(View.VISIBLE)
                thumbImage.setImageResource(R.drawable.elsphone_img_card_playback)
                nameText.text =
                    if (TextUtils.isEmpty(value?.cameraName)) "" else value?.cameraName

            }

            LinkageTypeEnum.CAPTURE -> {
                nameText.setVisibility(View.GONE)
                // With no repository nothing is requested, and the thumbnail keeps whatever it
                // showed before.
                repository?.getGlideUrl(url?.picUrl, url?.svrIndexCode, object : ImageLoadCallback<g> {
                    override fun onSuccess(glideUrl: g) {
                        // The returned g is handed to the e_2 chain with the white placeholder and
                        // error drawables and thumbImage as target.
                        e_2.b(thumbImage.context).a(glideUrl)
                            .a(j.a)
                            .a(R.drawable.elsphone_layer_placeholder_white_sm)
                            .b(R.drawable.elsphone_layer_error_white_sm)
                            .a(thumbImage)
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        // A failed lookup shows the same error drawable used by the load chain.
                        thumbImage.setImageResource(R.drawable.elsphone_layer_error_white_sm)
                    }

                })
            }
        }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the view itself. parent is still
         * passed so the layout's params are resolved against it.
         */
        fun createHolder(parent: ViewGroup, clickCallback: ((Int) -> Unit)): ChainInfoViewHolder {
            return ChainInfoViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.elsphone_item_detail_chain_image,
                    parent,
                    false
                ), clickCallback
            )
        }
    }
}
