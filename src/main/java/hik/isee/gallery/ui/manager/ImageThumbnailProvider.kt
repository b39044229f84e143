/*
 * Binds one LocalPicture node as a square thumbnail cell. The cell is sized to a quarter of the
 * screen width less a small margin, and the image path is loaded through Glide. Overlays are
 * toggled for selection and for video items. Views are reused by the adapter, so every branch sets
 * visibility explicitly instead of relying on the layout's default.
 */
package hik.isee.gallery.ui.manager

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.gallery.R
import hik.isee.gallery.model.LocalPicture
import me.jessyan.autosize.utils.AutoSizeUtils

class ImageThumbnailProvider : BaseNodeProvider() {

    /**
     * This separates picture cells from group headers, which use type 0 in PictureGroupProvider.
     */
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.filemanager_layout_item_thumb

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val item_layout: RelativeLayout = helper.getView(R.id.images_thumbnail_item)
        val item_imageView: ImageView = helper.getView(R.id.img_images_thumbnail_item)
        val item_selectImageView: FrameLayout =
            helper.getView(R.id.img_images_thumbnail_item_selected_image)
        val item_videoBackground: ImageView = helper.getView(R.id.img_images_thumbnail_item_video_bg)
        // The cast throws ClassCastException if a node other than a LocalPicture reaches this view
        // type.
        val image = item as LocalPicture
        //根据屏幕尺寸，调整宽度
        val imageSize = (ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(
            item_layout.context,
            6.0f
        )) / 4
        val params = item_layout.layoutParams

        params.width = imageSize
        params.height = imageSize
        item_layout.layoutParams = params
        // DATA caches the retrieved source data on disk instead of the transformed result. The
        // placeholder shows until the load completes or fails.
        val options =
            RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.filemanager_ic_no_pic_black_md)
                .priority(Priority.HIGH)
        Glide.with(item_imageView.context).load(image.imagePath)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(item_imageView)
        if (image.isSelected) {
            item_selectImageView.apply {
                visibility = View.VISIBLE
            }
        } else {
            item_selectImageView.apply {
                visibility = View.GONE
            }
        }
        if (image.type == LocalPicture.ImageType.VIDEO) {
            item_videoBackground.visibility = View.VISIBLE
        } else {
            // INVISIBLE hides the video overlay but keeps its layout space.
            item_videoBackground.visibility = View.INVISIBLE
        }
    }

}
