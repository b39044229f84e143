/*
 * Supplies a ViewModelProvider with new no-argument FileShowViewModel or PlayFileViewModel
 * instances, chosen by the requested class.
 */
package hik.isee.gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.isee.gallery.ui.manager.FileShowViewModel
import hik.isee.gallery.ui.video.PlayFileViewModel

class FileModelFactory: ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(FileShowViewModel::class.java)) {
            FileShowViewModel() as T
        } else if (modelClass.isAssignableFrom(PlayFileViewModel::class.java)) {
            PlayFileViewModel() as T
        } else {
            // Other classes are rejected, so each new view model needs its own branch here.
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }
}
