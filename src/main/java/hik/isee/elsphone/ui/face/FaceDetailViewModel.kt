/*
 * Turns one FaceData into screen state: setting faceData drives the snapshot, its downloaded image
 * and the match list, while setting selectedMatch loads that match's photo through a per-URL
 * cache.
 */
package hik.isee.elsphone.ui.face

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import hik.isee.elsphone.model.FaceData
import hik.isee.elsphone.model.FaceMatch
import hik.isee.elsphone.model.FaceSnap
import hik.isee.elsphone.repository.ElsRepository
import hik.isee.elsphone.repository.Result

class FaceDetailViewModel(private val repository: ElsRepository) : ViewModel() {
    val faceData = MutableLiveData<FaceData>()
    /**
     * Mapping also writes the first resInfo entry's cn into the snap's snapLocation, or an empty
     * string when there is none.
     */
    val faceSnap: LiveData<FaceSnap?> = faceData.map { faceData ->
        faceData.faceRecognitionResult?.snap?.also { it.snapLocation = faceData.resInfo?.firstOrNull()?.cn ?: "" }
    }
    /**
     * Each new faceData swaps in a fresh download, so only the latest one's result reaches
     * observers.
     */
    val snapBitmap: LiveData<Result<Bitmap>> = faceData.switchMap { // 提供抓拍 图片
        liveData {
            it.faceRecognitionResult?.snap?.faceUrl.let { url: String? ->
                emitSource(repository.downloadFacePhoto(url ?: "").asLiveData())
            }
        }
    }
    val selectedMatch = MutableLiveData<FaceMatch>()
    var selectedIndex: Int = 0
    val faceMatches: LiveData<List<FaceMatch>> =
        faceData.map { data -> data.faceRecognitionResult?.faceMatch ?: listOf() }

    val matchBitmap: LiveData<Result<Bitmap>> = selectedMatch.switchMap {
        // With no usable URL, an empty LiveData is returned that never emits.
        loadFaceBitmap(it?.facePicUrl) ?: MutableLiveData<Result<Bitmap>>()
    }

    /**
     * Keyed by URL, so selecting the same match again reuses its download.
     */
    private val bitmapCache = hashMapOf<String, LiveData<Result<Bitmap>>>()

    //下载图片
    private fun loadFaceBitmap(faceUrl: String?) = when {
        faceUrl.isNullOrEmpty() -> null
        // The first request for a URL builds the download and stores it.
        bitmapCache[faceUrl] == null -> liveData {
            emitSource(repository.downloadFacePhoto(faceUrl).asLiveData())
        }.apply { bitmapCache[faceUrl] = this }
        else -> bitmapCache[faceUrl]
    }
}
