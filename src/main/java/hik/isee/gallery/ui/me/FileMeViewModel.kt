/*
 * Counts locally stored media by type and publishes the totals through two LiveData values that
 * start at 0. loadFiles reloads the media manager's list, then tallies every item across all
 * groups; an empty list resets both totals to 0.
 */
package hik.isee.gallery.ui.me

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.common.hi.core.function.media.manager.HiMediaManager
import hik.isee.basic.base.launch

/**
 * 文件管家模块
 */
class FileMeViewModel: ViewModel() {
    val picCount = MutableLiveData(0)
    val videoCount = MutableLiveData(0)

    fun loadFiles() {
        launch {
            HiMediaManager.getInstance().loadMediaFiles()
            val mediaFile = HiMediaManager.getInstance().getMediaFiles()
            if(mediaFile.isEmpty()) {
                picCount.value = 0
                videoCount.value = 0
                return@launch
            }

            var picNum = 0
            var videoNum = 0
            // Each entry's value holds media items; type 0 counts as a picture, 1 as a video, and
            // any other type is ignored. For example, groups [0, 0, 1] and [1, 2] give 2 pictures
            // and 2 videos.
            mediaFile.forEach {
                if(it.value.isEmpty()) {
                    return@forEach
                }
                it.value.forEach { item ->
                    when(item.type) {
                        0 -> {
                            picNum++
                        }
                        1 -> {
                            videoNum++
                        }
                    }
                }
            }

            picCount.value = picNum
            videoCount.value = videoNum
        }
    }

}
