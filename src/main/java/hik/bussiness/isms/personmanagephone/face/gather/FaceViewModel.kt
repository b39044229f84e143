/*
 * Holds the upload state for FaceResultActivity. uploadFace hands the picture to DataRepository
 * and turns its callback into values on two LiveData fields, one for the network state and one for
 * the returned face URL.
 */
package hik.bussiness.isms.personmanagephone.face.gather

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.bussiness.isms.personmanagephone.data.DataRepository
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.common.isms.corewrapper.ApiException
import hik.common.isms.facedetect.data.DataCallback

class FaceViewModel(private val dataRepository: DataRepository) : ViewModel() {
    val networkStateLiveData = MutableLiveData<NetworkState>()
    val resultLiveData = MutableLiveData<String>()


    fun uploadFace(personId: String, pictureData: ByteArray) {
        // postValue is used throughout, so the repository callback may run on any thread;
        // observers receive the values on the main thread.
        networkStateLiveData.postValue(NetworkState.getLoading())
        // Clearing the old value stops a URL from an earlier upload being read after this one
        // fails.
        resultLiveData.postValue(null)
        dataRepository.uploadFace(personId, pictureData, object : DataCallback<String> {
            override fun onSuccess(result: String) {
                // The URL is posted before the loaded state, so an observer reacting to success
                // can read it from resultLiveData.
                resultLiveData.postValue(result)
                networkStateLiveData.postValue(NetworkState.getLoaded())
            }

            override fun onError(exception: ApiException) {
                val msg = exception.message
                // A null exception message becomes an empty string, and the error code is passed
                // through for formatting.
                networkStateLiveData.postValue(NetworkState.failed(msg ?: "", exception.errorCode))
            }
        })
    }
}
