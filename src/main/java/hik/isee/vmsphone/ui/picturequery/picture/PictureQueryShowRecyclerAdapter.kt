/*
 * Binds each capture-picture item in a list to a formatted capture time and a centre-cropped
 * thumbnail. convert runs for every item and hands off to bindThumbnail, which sets the time text
 * first and then either shows a no-picture icon or starts a Glide load whose listener switches
 * between the loading overlay and the image. The time is rendered as yyyy/MM/dd HH:mm:ss and may
 * be followed by the zone offset or a "dst" marker, moved to a second line when the measured text
 * would be too wide.
 */
package hik.isee.vmsphone.ui.picturequery.picture

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.HikTimeUtils

import hik.isee.core.ext.ServiceAddressUtils
import hik.isee.resource.manage.vms.model.CapturePictureBean
import hik.isee.vmsphone.R

import java.text.MessageFormat
import java.util.Calendar
import java.util.TimeZone

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * des:抓拍机图片显示列表适配器
 */
class PictureQueryShowRecyclerAdapter(dataList: MutableList<CapturePictureBean>) : BaseQuickAdapter<CapturePictureBean, BaseViewHolder>(R.layout.vms_item_picture_query_show, dataList) {

    /**
     * The formatted time is measured with the TextView's own paint, so the wrap decision depends
     * on that view's font size.
     */
    private fun bindCaptureTime(captureTime: String, captureTimeTv: TextView) {
        var timeDiff: String

        // 抓拍时间中的时区偏移部分
        timeDiff = when {
            // A "+" can only come from a positive offset, so a time ending "+08:00" yields
            // "+08:00".
            captureTime.contains("+") -> {
                captureTime.substring(captureTime.indexOf("+"))
            }
            // Date parts also contain "-", so a dash counts as an offset only when it sits after
            // the first ":", as in "10:00:00-05:00" giving "-05:00". With neither case, for
            // example a trailing "Z", the offset text is empty.
            captureTime.lastIndexOf("-") > captureTime.indexOf(":") -> {
                captureTime.substring(captureTime.lastIndexOf("-"))
            }
            else -> {
                ""
            }
        }
        // The timestamp is re-rendered in the device's default zone by TimeUtils, so the displayed
        // clock time may differ from the one in the string.
        val calendar: Calendar = HikTimeUtils.strISO2Calendar(captureTime)
        val eventTimestamp = calendar.timeInMillis
        var eventTime = TimeUtils.millis2String(eventTimestamp, "yyyy/MM/dd HH:mm:ss")
        val tvPaint = captureTimeTv.paint
        // Allowed text width is half of ScreenUtils.getScreenWidth() minus 24dp; the suffix wraps only when it would
        // exceed this.
        val maxTextWidth = ScreenUtils.getScreenWidth() / 2 - AutoSizeUtils.dp2px(captureTimeTv.context, 24f)
        // 超出可用宽度时换行显示
        if (ServiceAddressUtils.isTimeDiffEnabled()) {
            val singleLineTime = MessageFormat.format("{0} {1}", eventTime, timeDiff)
            eventTime = if (tvPaint.measureText(singleLineTime) > maxTextWidth) {
                // With an empty offset, the single-line text ends in a space, and the wrapped form
                // leaves an empty second line.
                MessageFormat.format("{0}\r\n{1}", eventTime, timeDiff)
            } else {
                singleLineTime
            }
        } else if (HikTimeUtils.isDstEnding(TimeZone.getDefault(), eventTimestamp)) {
            // This branch runs only when the offset is not shown. The "dst" marker flags a
            // timestamp that HikTimeUtils reports as inside the daylight-saving ending period,
            // where clock times repeat.
            val singleLineTime = MessageFormat.format("{0} dst", eventTime)
            eventTime = if (tvPaint.measureText(singleLineTime) > maxTextWidth) {
                MessageFormat.format("{0}\r\ndst", eventTime)
            } else {
                singleLineTime
            }
        }
        captureTimeTv.text = eventTime
    }

    private fun bindThumbnail(holder: BaseViewHolder, data: CapturePictureBean) {
        // The time is bound on every call, whatever happens to the image.
        bindCaptureTime(data.captureTime, holder.getView(R.id.picture_show_img_time))
        // Clearing the main image stops a recycled row from keeping the previous item's picture.
        if (TextUtils.isEmpty(data.thumbnailUrl)) {
            holder.apply {
                setVisible(R.id.picture_loading_img, true)
                setImageResource(R.id.picture_loading_img, R.drawable.vms_default_no_pic_black_sm)
                setImageDrawable(R.id.picture_show_img, null)
            }
        } else {
            val imgUrl = data.thumbnailUrl
            val ivContent = holder.getView<ImageView>(R.id.picture_show_img)
            val ivloading = holder.getView<ImageView>(R.id.picture_loading_img)
            // Using the view's current drawable as the placeholder keeps the old picture visible
            // until the new one arrives. dontAnimate avoids a fade when the image is swapped.
            val options = RequestOptions().centerCrop().placeholder(ivContent.drawable).dontAnimate()

            Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivloading.visibility = View.VISIBLE
                        ivloading.setImageResource(R.drawable.vms_default_no_pic_black_sm)
                        ivContent.setImageDrawable(null)
                        // Returning true tells Glide the failure is handled, so no error drawable
                        // is applied to the target.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivloading.visibility = View.GONE
                        ivContent.setImageDrawable(resource)
                        // Because true is returned, Glide does not set the resource itself, and
                        // the line above is what displays it.
                        return true
                    }

                })
                .into(ivContent)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CapturePictureBean) {
        bindThumbnail(holder, item)
    }
}
