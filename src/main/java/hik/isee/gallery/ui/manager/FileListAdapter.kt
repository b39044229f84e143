/*
 * Lays picture groups and thumbnails out in one grid, with each node's view type picking its
 * provider and its width.
 */
package hik.isee.gallery.ui.manager

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import hik.isee.gallery.model.PictureGroup

/**
 * 文件列表：日期分组（类型 0，占满一行）下排列缩略图（类型 1）
 */
class FileListAdapter : BaseNodeAdapter() {
    init {
        addNodeProvider(PictureGroupProvider())
        addNodeProvider(ImageThumbnailProvider())
        // With a span count of 4, a group header takes all 4 cells and each thumbnail takes 1.
        setGridSpanSizeLookup { gridLayoutManager, viewType, _ ->
            if (viewType == 0) gridLayoutManager.spanCount else 1
        }
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int =
        if (data[position] is PictureGroup) 0 else 1
}
