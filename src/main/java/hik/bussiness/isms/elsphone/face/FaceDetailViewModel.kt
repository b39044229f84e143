/*
 * Holds one face capture record in faceData and derives from it the snapshot, the list of library
 * matches and the captured face image, while matchBitmap follows whichever match is put into
 * selectedMatch. Setting faceData re-runs the two mappers and starts a fresh load of the capture
 * image. Setting selectedMatch goes through loadBitmap, whose per-URL cache is shared with the
 * match item views. Image results arrive through postValue, and a failed load posts a placeholder
 * drawable together with the error code.
 */
package hik.bussiness.isms.elsphone.face

import android.graphics.Bitmap
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ImageUtils
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.Resource2
import hik.bussiness.isms.elsphone.data.FaceDataSource
import hik.bussiness.isms.elsphone.data.ImageLoadCallback
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.data.bean.FaceMatch
import hik.bussiness.isms.elsphone.data.bean.FaceSnap

class FaceDetailViewModel(private val dataSource: FaceDataSource) : ViewModel() {
    val matches: LiveData<List<FaceMatch>?>
    var selectedIndex: Int = 0
    /**
     * 人脸抓拍的信息
     */
    val faceData: MutableLiveData<FaceData> = MutableLiveData<FaceData>()

    /**
     * 人脸
     */
    val snap: LiveData<FaceSnap?>

    init {
        snap = Transformations.map(faceData, FaceSnapMapper)
        matches = Transformations.map(faceData, FaceMatchListMapper)
    }

    /**
     * 抓拍的人脸图片
     */
    val faceBitmap: LiveData<Resource2<Bitmap>>
    val selectedMatch: MutableLiveData<FaceMatch> = MutableLiveData()

    /**
     * 预留库人员的图片
     */
    val matchBitmap: LiveData<Resource2<Bitmap>>


    /**
     * Entries are never removed, so every later request for the same URL and size shares one
     * LiveData, and the image is loaded only once.
     */
    private val bitmapCache = HashMap<String,LiveData<Resource2<Bitmap>>>()

    fun loadBitmap(url: String?, extraSmall: Boolean): LiveData<Resource2<Bitmap>>? {
        // The URL and the flag are joined, so "pic1" + true gives "pic1true" and the two thumbnail
        // sizes are cached apart.
        val key = url + extraSmall
        // With no URL, nothing is loaded and null is returned. Callers then have nothing to
        // observe, and switchMap is left without a source.
        if (url == null || url.isEmpty()) {
            return null
        }
        // The LiveData is stored before the load starts, so a second request made while the load
        // is still running gets the same instance.
        if (bitmapCache[key] == null) {
            val bitmap = MutableLiveData<Resource2<Bitmap>>()
            bitmapCache[key] = bitmap
            dataSource.loadImage(url, BitmapCallback(bitmap, extraSmall))
            return bitmap
        }
        return bitmapCache[key]
    }

    /**
     * postValue lets the data source call back on any thread, and extraSmall only chooses which
     * size of placeholder to post.
     */
    private class BitmapCallback(
        private val liveData: MutableLiveData<Resource2<Bitmap>>,
        private val extraSmall: Boolean
    ) : ImageLoadCallback<Bitmap> {
        override fun onSuccess(info: Bitmap) {
            liveData.postValue(Resource2.success(info))
        }

        /**
         * The message is dropped; observers see only the code and the placeholder bitmap.
         */
        override fun onError(code: Int, message: String?) {
            var bitmap: Bitmap?
            bitmap = if (extraSmall) {
                ImageUtils.getBitmap(R.drawable.isms_default_no_pic_white_xs)
            } else {
                ImageUtils.getBitmap(R.drawable.isms_default_no_pic_white_sm)
            }
            liveData.postValue(Resource2.error(code, bitmap))
        }
    }

    init {
        // Each faceData emission builds a new uncached LiveData. switchMap stops forwarding the
        // previous one, so a late result from an earlier record is not shown.
        faceBitmap = Transformations.switchMap(faceData,
            object : androidx.arch.core.util.Function<FaceData, LiveData<Resource2<Bitmap>>> {
                override fun apply(input: FaceData): LiveData<Resource2<Bitmap>> {
                    val face = input.faceRecognitionResult
                    val url = face?.snap?.faceUrl
                    val facePic = MutableLiveData<Resource2<Bitmap>>()
                    dataSource.loadImage(url, object : ImageLoadCallback<Bitmap> {
                        override fun onSuccess(info: Bitmap) {
                            facePic.postValue(Resource2.success(info))
                        }

                        override fun onError(code: Int, message: String?) {
                            facePic.postValue(Resource2.error(code, ImageUtils.getBitmap(R.drawable.isms_default_no_pic_white_sm)))
                        }
                    })
                    return facePic
                }
            })
        // selectedMatch must already be initialised above this block, because switchMap reads it
        // here. Selecting a match again reuses the cached bitmap.
        matchBitmap = Transformations.switchMap(this.selectedMatch, object : Function<FaceMatch,LiveData<Resource2<Bitmap>>?>{
            override fun apply(input: FaceMatch?): LiveData<Resource2<Bitmap>>? {
                return loadBitmap(input?.facePicUrl, false)
            }
        })
    }

    /**
     * This writes snapLocation into the snap object held by faceData itself. The location is the
     * first resInfo entry's cn, or null when resInfo is null or empty.
     */
    private object FaceSnapMapper : Function<FaceData, FaceSnap?> {
        override fun apply(input: FaceData): FaceSnap? {
            val snap = input.faceRecognitionResult?.snap
            val resInfo = input.resInfo
            if (snap != null) {
                snap.snapLocation = resInfo?.firstOrNull()?.cn
            }
            return snap
        }

    }

    /**
     * The result is null when the record has no recognition result.
     */
    private object FaceMatchListMapper : Function<FaceData, List<FaceMatch>?> {
        override fun apply(input: FaceData): List<FaceMatch>? {
            return input.faceRecognitionResult?.faceMatch
        }
    }
}
