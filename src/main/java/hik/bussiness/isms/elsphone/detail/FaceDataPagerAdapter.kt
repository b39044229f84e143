/*
 * Builds one pager page per EventLogSrc by parsing its faceData JSON into a FaceData and picking a
 * page view from the entry's eventType. One type gets a MessageHighCaptureView that opens an image
 * viewer on click. Two types get a MessageFaceInfoView that opens the face detail screen on click.
 * Any other type gets a static empty layout. Each page is added to the container and also returned
 * as its own key object, which is what lets isViewFromObject compare by identity and destroyItem
 * remove it by a cast.
 */
package hik.bussiness.isms.elsphone.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.blankj.utilcode.util.GsonUtils

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.FaceDataSource
import hik.bussiness.isms.elsphone.data.bean.EventLogSrc
import hik.bussiness.isms.elsphone.data.bean.FaceData

class FaceDataPagerAdapter(
    private val context: Context,
    private val sourceList: List<EventLogSrc>,
    private val dataSource: FaceDataSource
) : PagerAdapter() {
    /**
     * One page per source entry; an empty list gives a pager with no pages.
     */
    override fun getCount(): Int = sourceList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The type is read from the list entry rather than the parsed JSON, and is then copied
        // onto the parsed FaceData so the views below can branch on it.
        val eventType = sourceList[position].eventType
        val view = when (eventType) {
            // high-frequency capture event
            "1644171266" -> {
                // snapLocation must be set here, before the view is built, because
                // MessageHighCaptureView reads it only once while constructing. It is this face
                // data's own first resource, as FaceDetailViewModel takes it.
                val faceData = GsonUtils.fromJson(sourceList[position].faceData, FaceData::class.java).apply {
                    this.eventType = eventType
                    this.highCapture?.snapLocation = resInfo?.firstOrNull()?.cn
                }
                MessageHighCaptureView(context, faceData, dataSource).apply {
                    setOnClickListener(OpenImageClickListener(this, faceData, position))
                }
            }
            // face match / stranger events
            "1644175361",
            "1644171265" -> {
                val faceData = GsonUtils.fromJson(sourceList[position].faceData, FaceData::class.java).apply {
                    // Must be set before construction at the next step, because
                    // MessageFaceInfoView chooses its layout state from faceData.eventType inside
                    // its constructor.
                    this.eventType = eventType
                }
                MessageFaceInfoView(context, faceData, dataSource).apply {
                    setOnClickListener(OpenFaceDetailClickListener(this, faceData, position))
                }
            }
            else -> {
                // Inflated with no parent so it is not attached twice; the addView below attaches
                // it like the other branches.
                LayoutInflater.from(context).inflate(R.layout.elsphone_layout_face_empty, null)
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because every branch of instantiateItem returns a View as the page
        // object.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity works because instantiateItem returns the view itself as the key.
        return view === `object`
    }
}
