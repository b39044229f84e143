/*
 * Settings response with its config entries and total, plus the keys used to request and read
 * watermark settings.
 */
package hik.isee.resource.manage.vms.model

import androidx.annotation.Keep

@Keep
data class VmsSettings(
    val total: Int ,val list: List<VmsSet>? = null ){
        /**
         * The three display tokens are matched as substrings of the watermark text.
         */
        companion object{
            // 水印 显示用户名
            const val WATERMARK_USERNAME = "userName"
            //水印 显示IP信息
            const val WATERMARK_IP_ADDRESS = "ipAddress"
            //水印 显示MAC信息
            const val WATERMARK_MAC_ADDRESS = "macAddress"
            //水印打开状态key
            const val WATERMARK_OPEN_NAME = "video_stream_watermark_open"
            //水印内容 key
            const val WATERMARK_TEXT_NAME = "video_stream_watermark_text"
            //水印开启
            const val WATERMARK_OPEN = "1"
        }
}
