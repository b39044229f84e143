/*
 * Holds the photo and request state for one person's picture. loadPersonPhoto asks DataRepository
 * for a GlideUrl and publishes the outcome on two LiveData fields that PersonPhotoActivity
 * observes. Each request first marks loading and clears the photo, then posts either a failed
 * state or a loaded state followed by the URL.
 */
package hik.bussiness.isms.personmanagephone.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.load.model.GlideUrl
import hik.bussiness.isms.personmanagephone.data.DataRepository
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.common.isms.irdsservice.IrdsCallback

/**
 * 某个人员的人像图片ViewModel
 */
class PersonPhotoViewModel(private val dataRepository: DataRepository) : ViewModel() {
    /**
     * 图片的LiveData
     */
    val photoLiveData = MutableLiveData<GlideUrl>()

    /**
     * 数据请求状态变化 LiveData
     */
    val networkStateLiveData = MutableLiveData<NetworkState>()

    /**
     * 加载某个人员的人像图片，人员 id 或图片地址为空时不请求
     */
    fun loadPersonPhoto(picUrl: String, personId: String) {
        if (personId.isNotEmpty() && picUrl.isNotEmpty()) {
            requestPersonPhoto(picUrl, personId)
        }
    }

    private fun requestPersonPhoto(picUrl: String, personId: String) {
        // 先置为加载中并清空当前图片
        networkStateLiveData.value = NetworkState.getLoading()
        photoLiveData.postValue(null)

        dataRepository.getPersonPhoto(picUrl, personId, object : IrdsCallback<GlideUrl> {
            override fun onError(statusCode: Int, msg: String) {
                val errorNetworkState = NetworkState.failed(msg, statusCode)
                networkStateLiveData.postValue(errorNetworkState)
            }

            override fun onSuccess(result: GlideUrl) {
                networkStateLiveData.postValue(NetworkState.getLoaded())
                photoLiveData.postValue(result)
            }

        })
    }
}
