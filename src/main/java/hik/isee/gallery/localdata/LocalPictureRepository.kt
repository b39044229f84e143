/*
 * Reads pictures and videos through the shared HiMediaManager, turns them into date-grouped
 * LocalPicture lists, and deletes them through the same manager. loadPictureGroups returns a flow
 * that reloads the manager's files and emits its date-keyed map, which buildPictureGroups filters
 * to the requested type, stripped of empty groups and sorted newest first. deletePictures turns
 * each LocalPicture back into a HiMediaFile with toMediaFile, the reverse of the field mapping in
 * buildPictureGroups.
 */
package hik.isee.gallery.localdata

import com.chad.library.adapter.base.entity.node.BaseNode
import hik.common.hi.core.function.media.entity.HiMediaFile
import hik.common.hi.core.function.media.manager.HiMediaManager
import hik.isee.gallery.model.LocalPicture
import hik.isee.gallery.model.PictureGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.util.Collections
import java.util.TreeMap

class LocalPictureRepository : PictureDataSource {
    override suspend fun loadPictureGroups(type: LocalPicture.ImageType): Flow<List<PictureGroup>?> {
        // Nothing runs until the flow is collected; each collection reloads once and emits once.
        return flow<TreeMap<String, List<HiMediaFile>>> {
            HiMediaManager.getInstance().loadMediaFiles();
            emit(HiMediaManager.getInstance().mediaFiles)
        }.map {
            buildPictureGroups(it, type)
        }
    }

    override fun deletePictures(imageList: List<LocalPicture>) {
        for (image in imageList) {
            // Files are deleted one at a time, and the manager receives a HiMediaFile rebuilt from
            // the LocalPicture, not the object it loaded.
            HiMediaManager.getInstance().deleteMediaFile(toMediaFile(image))
        }
    }

    private fun toMediaFile(image: LocalPicture): HiMediaFile {
        var mediaFilePath: String
        var thumbnailFilePath: String?
        var videoCoverFilePath: String?
        var type = 0

        val tag = image.tag
        val modifiedTime = image.date
        val path = image.imagePath
        val lastModified = image.lastModified
        val fileName = image.name
        val thumbnailsPath = image.thumbnailsPath
        val videoPath = image.videoPath

        // Type codes are 0 for pictures and 1 for videos. For a video, imagePath holds the cover
        // image and videoPath the media file, so the two swap roles here. Any other type falls
        // back to picture-style paths with code 0.
        when(image.type) {
            LocalPicture.ImageType.PICTURE -> {
                mediaFilePath = path
                type = 0
                thumbnailFilePath = thumbnailsPath
                videoCoverFilePath = ""
            }
            LocalPicture.ImageType.VIDEO -> {
                mediaFilePath = videoPath
                type = 1
                thumbnailFilePath = thumbnailsPath
                videoCoverFilePath = path
            }
            else -> {
                mediaFilePath = path
                thumbnailFilePath = thumbnailsPath
                videoCoverFilePath = ""
            }
        }
        return HiMediaFile(tag, type, fileName, mediaFilePath, thumbnailFilePath,
                        videoCoverFilePath, modifiedTime, lastModified)
    }

    private fun buildPictureGroups(
        mediaFiles: TreeMap<String, List<HiMediaFile>>,
        type: LocalPicture.ImageType
    ): List<PictureGroup>? {
        // Null, not an empty list, signals that there is nothing to show: no files at all, or no
        // group left after filtering.
        if (mediaFiles.isEmpty()) {
            return null
        }
        // group picture by date
        val pictureGroupList = mutableListOf<PictureGroup>()
        var dataInfo: String
        var pictureList: List<HiMediaFile>
        var groupImageList: MutableList<BaseNode>
        var imageInfo: LocalPicture
        // Keys are the group date strings; TreeMap walks them in ascending key order, but the sort
        // below reorders the groups anyway.
        for ((dataInfoKey, pictureListValue) in mediaFiles ) {
            dataInfo = dataInfoKey
            pictureList = pictureListValue
            if (pictureList.isEmpty()) {
                continue
            }
            groupImageList = mutableListOf()
            for (HiMediaFile in pictureList) {
                imageInfo = LocalPicture().apply {
                    tag = HiMediaFile.tag
                    name = HiMediaFile.fileName
                    date = HiMediaFile.date
                    lastModified = HiMediaFile.lastModified
                    thumbnailsPath = HiMediaFile.thumbnailFilePath
                }
                // Only codes 0 and 1 set the type and paths; for other codes the LocalPicture
                // keeps whatever type it starts with.
                when(HiMediaFile.type) {
                    0 -> {
                        imageInfo.type = LocalPicture.ImageType.PICTURE
                        imageInfo.imagePath = HiMediaFile.mediaFilePath
                    }
                    1 -> {
                        imageInfo.type = LocalPicture.ImageType.VIDEO
                        imageInfo.imagePath = HiMediaFile.videoCoverFilePath
                        imageInfo.videoPath = HiMediaFile.mediaFilePath
                    }
                }
                // A date holding two pictures and one video, loaded with type VIDEO, yields a
                // group with only the video; a date with only pictures yields no group.
                if (imageInfo.type == type) {
                    groupImageList.add(imageInfo)
                }
            }

            if (!groupImageList.isEmpty()) {
                pictureGroupList.add(PictureGroup(dataInfo, groupImageList))
            }
        }
        if (pictureGroupList.isEmpty()) {
            return null
        }
        Collections.sort(pictureGroupList, GroupDateComparator)

        return pictureGroupList
    }
}
