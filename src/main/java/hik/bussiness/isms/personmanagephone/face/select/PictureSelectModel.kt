/*
 * Lists the device's JPEG and PNG photos and checks a chosen photo for a usable face. loadPictures
 * queries the media store on an IO thread and reports the list and its loading state through
 * pictureList and networkState. detectFace reads the image and passes it to the DetectionFaceSDK
 * singleton, which initFaceSdk and releaseFaceSdk start and stop. It then runs a chain of checks
 * in which the first failing check ends the attempt with its own code in faceDetectResult.
 */
package hik.bussiness.isms.personmanagephone.face.select

import android.annotation.SuppressLint
import android.graphics.PointF
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.f
import com.gxlog.GLog
import hik.bussiness.isms.personmanagephone.data.DataRepository
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.bean.FaceDetectResult
import hik.bussiness.isms.personmanagephone.data.bean.PictureInfo
import hik.common.isms.corewrapper.ApiErrorConsumer
import hik.common.isms.facedetect.BitmapUtils
import hik.common.isms.facedetect.DetectionFaceSDK
import hik.common.isms.facedetect.data.bean.FaceInformation
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Description: 本地相册中照片列表
 */
class PictureSelectModel internal constructor(private val dataRepository: DataRepository) : ViewModel() {
    /**
     * Null while a reload is running; otherwise holds the photos, most recently modified first.
     */
    internal val pictureList: MutableLiveData<List<PictureInfo>> = MutableLiveData<List<PictureInfo>>()
    internal val networkState: MutableLiveData<NetworkState> = MutableLiveData<NetworkState>()
    /**
     * Gets one result per detectFace call. The bytes are set whenever the face count, eye distance
     * and centering checks pass, even if the later checks turn the code into 5.
     */
    internal var faceDetectResult: MutableLiveData<FaceDetectResult> = MutableLiveData<FaceDetectResult>()

    /**
     * Holds the columns the cursor loop reads; MIME_TYPE is used only in the selection, so it is
     * not listed.
     */
    private val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED)

    /**
     * 加载本地相册的图片
     */
    @SuppressLint("CheckResult")
    fun loadPictures() {
        // Null is posted so observers drop the old list before the reload arrives.
        pictureList.postValue(null)
        // Uses setValue, so loadPictures must be called on the main thread; later updates use
        // postValue because they come from the IO thread.
        networkState.value = NetworkState.getLoading()
        // 开启工作线程，加载图片信息
        Single.create(SingleOnSubscribe<List<PictureInfo>> { emitter ->
            val loaded = mutableListOf<PictureInfo>()
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val cr = Utils.getApp().contentResolver
            // The two placeholders are bound to "image/jpeg" and "image/png" in order.
            val cursor = cr.query(uri, projection, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    arrayOf("image/jpeg", "image/png"), MediaStore.Images.Media.DATE_MODIFIED + " desc")
            // A null cursor still counts as success: an empty list is posted together with the
            // loaded state.
            if (cursor == null) {
                emitter.onSuccess(loaded)
                return@SingleOnSubscribe
            }
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                // Integer division turns bytes into whole kilobytes, e.g. 1,500,000 bytes gives
                // 1464.
                val size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024
                val picName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                val time = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                val info = PictureInfo(picName, path, time, size)
                loaded.add(info)
            }
            cursor.close()
            emitter.onSuccess(loaded)
        }).subscribeOn(Schedulers.io())
                .subscribe({ list ->
                    pictureList.postValue(list)
                    networkState.postValue(NetworkState.getLoaded())
                }, object : ApiErrorConsumer() {

                    override fun accept(throwable: Throwable) {
                        super.accept(throwable)
                        // apiException is read here only after super.accept has handled the
                        // throwable.
                        val state = NetworkState.failed(apiException.message, apiException.errorCode)
                        networkState.postValue(state)
                    }
                })
    }

    /**
     * 初始化人脸解析SDK
     */
    internal fun initFaceSdk() {
        DetectionFaceSDK.getInstance().initSdk()
    }

    /**
     * 释放人脸解析SDK
     */
    internal fun releaseFaceSdk() {
        DetectionFaceSDK.getInstance().releaseSdk()
    }

    /**
     * 检测人脸
     *
     * @param url 图片地址
     * @return Disposable
     */
    internal fun detectFace(url: String): Disposable {
        // The caller owns the returned Disposable and must dispose it to stop a pending detection.
        return Observable.create<FaceDetectResult> { subscriber ->
            var byteArray = f.a(url)
            // A null result becomes an empty array so the SDK call and the later size check get a
            // non-null array.
            if (byteArray == null) byteArray = ByteArray(0)
            val faces = DetectionFaceSDK.getInstance().getFaceByPhoneSystem(byteArray)
            val bitmap = faces.getBitmap()
            var detectState: Int
            // Every exit below recycles the bitmap before posting, because nothing else uses it
            // after this method.
            if (faces.getFaceNumber() <= 0) {
                detectState = 2
                bitmap.recycle()
                subscriber.onNext(FaceDetectResult(detectState, null))
                return@create
            } else {
                // 判断人脸双眼间距是否符合要求
                val eyesDistance = faces.getFaces()[0].eyesDistance()
                // Only the first face in the array is checked for eye distance and centering.
                if (eyesDistance <= 50) {
                    bitmap.recycle()
                    detectState = 3
                    subscriber.onNext(FaceDetectResult(detectState, null))
                    return@create
                }

                // 判断人脸是否在图片中间位置
                val midPoint = PointF()
                faces.getFaces()[0].getMidPoint(midPoint)
                val x = midPoint.x
                val y = midPoint.y
                // Half the width and height use integer division. For example, on a 640x480 bitmap
                // with the midpoint at (350, 260), the offsets are 30 and 20, sqrt(1300) is about
                // 36.06, which truncates to 36 and passes.
                val distance = Math.sqrt(Math.pow((x - bitmap.getWidth() / 2).toDouble(), 2.0) + Math.pow((y - bitmap.getHeight() / 2).toDouble(), 2.0)).toInt()
                if (distance > 50) {
                    bitmap.recycle()
                    detectState = 4
                    subscriber.onNext(FaceDetectResult(detectState, null))
                    return@create
                }

                // 判断人脸角度等参数是否符合要求
                val information = FaceInformation()
                detectState = DetectionFaceSDK.getInstance().detectFaceByHikLib(bitmap, information)
                if (detectState == 1) {
                    detectState = validateFace(information)
                }
                // Any failure from the SDK call or from validateFace becomes 5, so the specific
                // negative codes appear only in the logs.
                if (detectState != 1) {
                    detectState = 5
                }
                bitmap.recycle()
                // Images larger than 204,800 bytes are compressed with that many bytes as the
                // target before posting.
                if (byteArray.size > 200 * 1024) {
                    byteArray = BitmapUtils.compressImage(byteArray, 200 * 1024)
                }
                subscriber.onNext(FaceDetectResult(detectState, byteArray))
            }
        }
                .subscribeOn(Schedulers.io())
                .subscribe({ result -> faceDetectResult.postValue(result) }, object : ApiErrorConsumer() {
                    override fun accept(throwable: Throwable) {
                        super.accept(throwable)
                        GLog.e("FaceViewModel", "detectFaceByHikLib error : errorCode is " + apiException.errorCode + ",errorMsg is " + apiException.message)
                        // Errors post code -1 with no bytes, so observers still get a result and
                        // don't wait forever.
                        faceDetectResult.postValue(FaceDetectResult(-1, null))
                    }
                })
    }

    /**
     * 验证人脸图片是否可用
     *
     * @return 检测结果码，1 表示可用
     */
    private fun validateFace(information: FaceInformation): Int {
        val type: Int
        // Checks run in order and the first failure wins; limits are inclusive. For example,
        // visible 0.9, yaw 35 and pitch 30 returns -2, because yaw is checked before pitch, while
        // a yaw of exactly 30 passes.
        if (information.getVisibleScore() < 0.8f) {
            type = -7
            GLog.e("FaceViewModel", "detectFaceByHikLib fail ,face visible score is lower")
        } else if (information.getPoseYaw() > 30f) {

            type = -2
            GLog.e("FaceViewModel", "detectFaceByHikLib fail ,face pose too right")
        } else if (information.getPoseYaw() < -30f) {

            type = -3
            GLog.e("FaceViewModel", "detectFaceByHikLib fail ,face pose too left")
        } else if (information.getPosePitch() > 25f) {

            type = -5
            GLog.e("FaceViewModel", "detectFaceByHikLib fail ,face pose too top")
        } else if (information.getPosePitch() < -25f) {
            type = -4
            GLog.e("FaceViewModel", "detectFaceByHikLib fail ,face pose too bottom")
        } else if (information.getLandmarkConfidence() < 0.8f) {
            GLog.e("FaceViewModel", "detectFaceByHikLib fail ,landmark config is lower")
            type = -10
        } else {
            type = 1
            GLog.d("FaceViewModel", "********************end detect face by HikLib success*******************")
        }

        return type
    }

    companion object

}
