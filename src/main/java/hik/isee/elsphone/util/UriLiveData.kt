/*
 * LiveData holding a list of URIs that starts as a one-item list of defaultUri; new instances come
 * only from createLiveData.
 */
package hik.isee.elsphone.util

import android.net.Uri
import androidx.lifecycle.MutableLiveData

class UriLiveData private constructor() :
    MutableLiveData<List<Uri>>() {
    init {
        postValue(listOf(defaultUri))
    }


    companion object {

        val defaultUri: Uri = Uri.parse("file://add.com")

        fun createLiveData(): MutableLiveData<List<Uri>> {
            return UriLiveData()
        }
    }
}
