/*
 * Loads pages of captured pictures for each camera and publishes them through LiveData kept per
 * camera code. fetchCapturePictures marks that camera as loading and clears its list. It then asks
 * the repository for the platform's current time and clips the window from startTime to endTime
 * against it before queryCapturePictures requests the page. Both LiveData maps are filled lazily
 * by camera code, so the fetches and the observers share the same holders. startTime and endTime
 * must be set before fetching, and the companion keeps a picture list that is shared by every
 * instance.
 */
package hik.isee.vmsphone.ui.picturequery.picture

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gxlog.GLog
import com.mellera.utils.HikTimeUtils
import hik.isee.basic.base.launchOnUI
import hik.isee.resource.manage.vms.model.CapturePictureBean
import hik.isee.resource.manage.vms.model.CapturePictureList
import hik.isee.vmsphone.model.NetworkState
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class PictureQueryShowViewModel(
    private val dataRepository: VmsPhoneRepository
) : ViewModel() {

    /**
     * 同CameraIndexCode抓拍图片列表
     */
    private val liveDataByCamera = HashMap<String, MutableLiveData<CapturePictureList>>()

    /**
     * 同CameraIndexCode的请求状态: each camera's page follows only its own fetches.
     */
    private val networkStateByCamera = HashMap<String, MutableLiveData<NetworkState>>()

    /**
     * Start of the query window in epoch milliseconds; it is read only when the platform time
     * arrives, so it must be set before fetchCapturePictures is called.
     */
    var startTime = 0L

    /**
     * End of the query window in epoch milliseconds; it is replaced by the platform's current time
     * when that time is earlier.
     */
    var endTime = 0L


    /**
     * 查询beginTime到endTime的抓拍图片列表
     */
    private fun queryCapturePictures(
        beginTime: Long,
        endTime: Long,
        cameraIndexCode: String,
        curPage: Int
    ) {
        // The holders are looked up before launching, so the coroutine posts to the same instances
        // that observers of this camera already hold.
        val liveData = getCameraLiveData(cameraIndexCode)
        val networkState = getNetworkState(cameraIndexCode)
        launchOnUI {
            dataRepository.getCapturePictureList(
                beginTime.toIsoString(),
                endTime.toIsoString(),
                curPage,
                cameraIndexCode
            )
                .catch { t ->
                    ErrorMapper.handle(t) { error ->
                        val state = NetworkState.error(error.msg, error.code)
                        // On failure only the state changes, and the list LiveData keeps the null
                        // that fetchCapturePictures posted.
                        networkState.postValue(state)
                        GLog
                            .e(
                                TAG,
                                "getCapturePicture failed ,errorCode is :${error.code},${error.msg}"
                            )
                    }
                }
                .collect { resp ->
                    resp.cameraIndexCode = cameraIndexCode
                    // The response was just stamped with the camera code, so observers can tell
                    // which camera this list belongs to.
                    liveData.postValue(resp)
                    networkState.postValue(NetworkState.LOADED)
                }
        }
    }

    /**
     * Goes through a Calendar in the default time zone to turn epoch milliseconds into the string
     * form that the repository call takes.
     */
    private fun Long.toIsoString(): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = this
        return HikTimeUtils.calendar2ISOStr(cal)
    }

    @SuppressLint("CheckResult")
    fun fetchCapturePictures(cameraIndexCode: String, curPage: Int) {
        val liveData = getCameraLiveData(cameraIndexCode)
        val networkState = getNetworkState(cameraIndexCode)
        // Loading is posted and the old list is cleared before the time request, so observers drop
        // the pictures of a previous page at once.
        networkState.postValue(NetworkState.LOADING)
        liveData.postValue(null)
        launchOnUI {
            dataRepository
                .getCurrentPlatformTime()
                .catch { t ->
                    ErrorMapper.handle(t) { error ->
                        val state = NetworkState.error(error.message, error.code)
                        networkState.postValue(state)
                        GLog.e(
                            TAG,
                            "getCapturePicture failed ,errorCode is :${error.code},${error.message}"
                        )
                    }
                }
                .collect { time ->
                    //start Time < endTime < presentTime查询完整时间；startTime < presentTime < endTime查询startTime到presentTime；presentTime < startTime返回空列表
                    val platTime = time.currentTime
                    GLog.d(TAG, "getCurrentPlatformTime success,time is:$platTime")
                    val timestamp = HikTimeUtils.strISO2Calendar(platTime).timeInMillis
                    // With startTime 1000 and endTime 5000, a platform time of 800 posts an empty
                    // list, 3000 queries 1000 to 3000, and 6000 queries 1000 to 5000.
                    if (timestamp < startTime) {//presentTime < startTime 返回空数据
                        // An empty list is posted together with LOADED, so the page shows no
                        // results instead of staying in the loading state.
                        val resp = CapturePictureList()
                        resp.cameraIndexCode = cameraIndexCode
                        liveData.postValue(resp)
                        networkState.postValue(NetworkState.LOADED)
                    } else if (timestamp < endTime) {//startTime < presentTime < endTime 查询startTime到presentTime
                        queryCapturePictures(startTime, timestamp, cameraIndexCode, curPage)
                    } else {//start Time < endTime < presentTime 查询完整时间
                        queryCapturePictures(startTime, endTime, cameraIndexCode, curPage)
                    }
                }
        }
    }

    /**
     * 获取同cameraIndexCode的图片列表LiveData
     */
    fun getCameraLiveData(cameraIndexCode: String): MutableLiveData<CapturePictureList> {
        // A holder is created and stored on the first request, so later calls for the same code
        // return that same instance.
        var liveData = liveDataByCamera[cameraIndexCode]
        if (liveData == null) {
            liveData = MutableLiveData()
            liveDataByCamera[cameraIndexCode] = liveData
        }
        return liveData
    }

    /**
     * 获取同cameraIndexCode的请求状态LiveData
     */
    fun getNetworkState(cameraIndexCode: String): MutableLiveData<NetworkState> =
        networkStateByCamera.getOrPut(cameraIndexCode) { MutableLiveData() }

    /**
     * cachedPictures lives in the companion, so it outlives any single ViewModel and is shared by
     * all of them; it stays null until it is set.
     */
    companion object{
        private const val TAG = "PictureQueryShowViewModel"

        private var cachedPictures: List<CapturePictureBean>? = null

        fun getCachedPictures(): List<CapturePictureBean>? = cachedPictures

        fun setCachedPictures(pictures: List<CapturePictureBean>?) {
            cachedPictures = pictures
        }
    }
}
