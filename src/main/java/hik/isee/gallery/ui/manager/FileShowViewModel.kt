/*
 * Keeps the gallery screen's state and loads picture groups from a local repository as a flow,
 * publishing each emitted list through pictureGroupsLive. mediaType decides whether pictures or
 * videos are requested. Deleting pictures triggers a reload in the same coroutine, so observers
 * then receive refreshed groups. The plain lists and the multiSelect flag are shared state that
 * the UI fills and reads.
 */
package hik.isee.gallery.ui.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.entity.node.BaseNode
import hik.isee.basic.base.launch
import hik.isee.gallery.localdata.LocalPictureRepository
import hik.isee.gallery.localdata.PictureDataSource
import hik.isee.gallery.model.LocalPicture
import hik.isee.gallery.model.PictureGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class FileShowViewModel : ViewModel() {
    private val repository: PictureDataSource = LocalPictureRepository()//数据集

    val loadingState = MutableLiveData<Boolean>()//是否加载完成
    val pictureGroupsLive = MutableLiveData<List<PictureGroup>>()//图像数据刷新

    val pictureGroups: MutableList<PictureGroup> = mutableListOf()//图像分组
    val nodes: MutableList<BaseNode> = mutableListOf()//封装Node数据
    val pictures: MutableList<LocalPicture> = mutableListOf()//选中图片数据

    var multiSelect: Boolean = false//选择模式

    /**
     * A value of 0 loads pictures, and any other value loads videos (see loadFiles).
     */
    var mediaType : Int = 0

    /**
     * 删除多个图片
     */
    fun delImages(localPictures: List<LocalPicture>) {
        launch {
            repository.deletePictures(localPictures)
            // The reload runs after deletePictures in the same coroutine, so the new groups
            // reflect the deletion.
            loadFiles()
        }
    }

    /**
     * 加载文件
     */
    fun loadFiles() {
        launch {
            val imageType = if(mediaType == 0){
                LocalPicture.ImageType.PICTURE
            }else {
                LocalPicture.ImageType.VIDEO
            }
            repository.loadPictureGroups(imageType).flowOn(Dispatchers.Main)
                .collectLatest {
                    pictureGroupsLive.value = it
                }
        }
    }

}
