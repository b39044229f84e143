/*
 * Renders one high-capture event page from the highCapture part of a FaceData: the capture time,
 * an occurrences line, the location, and the snapshot image loaded through the FaceDataSource. The
 * view reads snapLocation only once, in initView. So the caller must fill it in before the
 * three-argument constructor runs, as FaceDataPagerAdapter does. The one-argument constructor
 * inflates nothing.
 */
package hik.bussiness.isms.elsphone.detail

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.FaceDataSource
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.common.isms.corewrapper.utils.TimeUtils

import java.text.MessageFormat

class MessageHighCaptureView : ConstraintLayout {

    private lateinit var faceData: FaceData

    private lateinit var dataSource: FaceDataSource

    constructor(context: Context) : super(context) {}

    constructor(context: Context, faceData: FaceData, dataSource: FaceDataSource) : super(context) {
        this.faceData = faceData
        this.dataSource = dataSource
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.elsphone_layout_high_capture, this)
        val snapView = findViewById<ImageView>(R.id.faceSnapView)
        val timeText = findViewById<TextView>(R.id.timeText)
        val locaText = findViewById<TextView>(R.id.locationText)
        val occurrence = findViewById<TextView>(R.id.occurrencesText)

        val url = faceData.highCapture?.faceUrl
        timeText.text = formatFaceTime(faceData.highCapture?.faceTime)
        // MessageFormat puts the count into the string resource's pattern. A missing highCapture
        // or count shows 0. As a Number, the count is formatted with locale grouping, so 1234
        // becomes "1,234" in an English locale.
        occurrence.text = MessageFormat.format(
            resources.getString(R.string.elsphone_high_capture_occurrences),
            faceData.highCapture?.occurrences ?: 0
        )
        locaText.text = faceData.highCapture?.snapLocation
        dataSource.loadImage(url, HighCaptureImageCallback(snapView))

    }

    // Parses the time as a date first, otherwise falls back to a numeric timestamp.
    private fun formatFaceTime(faceTime: String?): String {
        // A null from parseDate means the string is not a date, so the next line tries it as a
        // numeric timestamp instead.
        val time = TimeUtils.parseDate(faceTime)
        return if (time != null) TimeUtils.date2yyyyMMddHHmmss(time) else {
            return TimeUtils.longTime2yyyyMMdd_HHmmss(TimeUtils.parseLongTime(faceTime))
        }
    }
}
