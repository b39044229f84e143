/*
 * Pages captured pictures in a ViewPager, with one inflated photo view per position and each image
 * loaded from its bean's captureUrl through Glide. Item views are kept in a SparseArray keyed by
 * position, and instantiateItem reuses them. destroyItem drops a position from that cache only
 * when the cache holds more than three views. Each load result switches the page between the photo
 * and an error image and is reported with its position through onLoadCallback. A tap on either
 * state goes to onClickCallback.
 */
package hik.isee.vmsphone.ui.picturequery.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import hik.isee.resource.manage.vms.model.CapturePictureBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.widget.RecyclerSafePhotoView

/**
 * 图片详情查看适配器
 */
class PictureDetailPageAdapter(
    private val context: Context,
    private val capturePictureBeanList: ArrayList<CapturePictureBean>,
    private val onClickCallback: (() -> Unit)?,
    private val onLoadCallback: ((Boolean, Int) -> Unit)?
) : PagerAdapter() {

    // 最多缓存几张图
    private val maxCachedViews: Int = 3
    /**
     * Page views keyed by pager position; getBitmap reads from here, so a position must still be
     * cached when it is queried.
     */
    private val viewCache = SparseArray<View>()
    /**
     * The last container passed to instantiateItem, kept so clearViews can empty it.
     */
    private var container: ViewGroup? = null

    private fun createPhotoView(): View {
        return View.inflate(context, R.layout.vms_view_photoview, null)
    }

    /**
     * 加载失败状态
     *
     * @param view
     */
    private fun showErrorState(view: View) {
        // The photo's drawable is cleared so a reused view shows no stale picture, and the click
        // handler moves to the whole page because the photo view is hidden.
        val photoView: RecyclerSafePhotoView = view.findViewById(R.id.picture_detail_photoView)
        val errorImg: ImageView = view.findViewById(R.id.picture_detail_error_img)
        errorImg.visibility = View.VISIBLE
        errorImg.setImageResource(R.drawable.vms_default_no_pic_white_md)
        photoView.visibility = View.GONE
        photoView.setImageDrawable(null)
        photoView.setOnClickListener(null)
        view.setOnClickListener { onClickCallback?.invoke() }
    }

    /**
     * 显示图片状态
     *
     * @param view
     * @param drawable
     */
    private fun showPhotoState(view: View, drawable: Drawable?) {
        // The page-level click handler is removed and the photo view's handler is set, so one tap
        // fires the callback once.
        val photoView: RecyclerSafePhotoView = view.findViewById(R.id.picture_detail_photoView)
        val errorImg: ImageView = view.findViewById(R.id.picture_detail_error_img)
        errorImg.visibility = View.GONE
        photoView.visibility = View.VISIBLE
        photoView.setImageDrawable(drawable)
        view.setOnClickListener(null)
        photoView.setOnClickListener { onClickCallback?.invoke() }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // 除开缓存池里面有3个之外，其余的丢弃
        if (viewCache.size() > maxCachedViews) {
            // For example, with positions 0 to 3 cached (size 4), destroying position 0 removes
            // it; with three or fewer cached, the detached view stays and instantiateItem
            // reattaches it.
            viewCache.remove(position)
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged, as called from clearViews, destroy and rebuild
        // every page instead of keeping the existing ones.
        return PagerAdapter.POSITION_NONE
    }

    fun getBitmap(position: Int): Bitmap {
        // This works only when the page is cached and currently shows a loaded bitmap; otherwise
        // the lookup or the cast throws.
        val photoView: RecyclerSafePhotoView = viewCache.get(position).findViewById(R.id.picture_detail_photoView)
        return (photoView.drawable as BitmapDrawable).bitmap
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        this.container =  container
        val itemView: View
        // 先从缓存池取View
        itemView = viewCache.get(position) ?: run {
            val newItemView = createPhotoView()
            viewCache.put(position, newItemView)
            newItemView
        }
        // 先把旧的View从父View中移除
        itemView.parent?.let {
            (it as ViewGroup).removeAllViews()
        }
        // 再添加
        container.addView(itemView)
        val capturePictureBean = capturePictureBeanList[position]
        // A null or empty URL shows the error state at once and reports failure without starting a
        // Glide request.
        if (TextUtils.isEmpty(capturePictureBean.captureUrl)) {
            showErrorState(itemView)
            onLoadCallback?.invoke(false, position)
            return itemView
        }
        val photoView: RecyclerSafePhotoView = itemView.findViewById(R.id.picture_detail_photoView)
        // The placeholder is the photo view's current drawable, so a reused page keeps its
        // previous image until the new one arrives.
        Glide.with(context)
            .load(capturePictureBeanList[position].captureUrl)
            .apply(RequestOptions()
                .placeholder(photoView.drawable)
                .centerCrop()
                .dontAnimate()
            )
            .fitCenter()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    showErrorState(itemView)
                    onLoadCallback?.invoke(false, position)
                    // Returning true tells Glide the failure is handled, so Glide does not pass it
                    // on to the target.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    showPhotoState(itemView, resource)
                    onLoadCallback?.invoke(true, position)
                    // Returning true stops Glide from setting the resource on the target;
                    // showPhotoState sets the drawable and handles visibility instead.
                    return true
                }
            })
            .into(photoView)
        return itemView
    }

    override fun getCount(): Int {
        return capturePictureBeanList.size
    }

    fun clearViews() {
        // The container is null if no page has been instantiated yet.
        container?.removeAllViews()
        viewCache.clear()
        // Because the cache is empty and getItemPosition returns POSITION_NONE, every page is
        // rebuilt with a freshly inflated view.
        notifyDataSetChanged()
    }
}
