/*
 * Abstracts the gallery's picture storage: loading type-filtered date groups as a flow, and
 * deleting pictures.
 */
package hik.isee.gallery.localdata

import hik.isee.gallery.model.LocalPicture
import hik.isee.gallery.model.PictureGroup
import kotlinx.coroutines.flow.Flow

interface PictureDataSource {
    suspend fun loadPictureGroups(type: LocalPicture.ImageType): Flow<List<PictureGroup>?>

    fun deletePictures(imageList: List<LocalPicture>)
}
