/*
 * Groups thumbnail nodes under one date label as an expandable node, and hands its list to the
 * node adapter as the group's children.
 */
package hik.isee.gallery.model;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 图片 组
 */
@Keep
public class PictureGroup extends BaseExpandNode {
    private String mDateInfo;
    private List<BaseNode> mThumbnailList;


    public PictureGroup(String dateInfo, List<BaseNode> thumbnailList) {
        mDateInfo = dateInfo;
        mThumbnailList = thumbnailList;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return mThumbnailList;
    }

    public String getDateInfo() {
        return mDateInfo;
    }

    /**
     * Requires a non-null list; it counts the nodes in the list the constructor received.
     */
    public int getGroupSize() {
        return mThumbnailList.size();
    }

    /**
     * 获取图片列表
     *
     * @return 缩略图列表
     */
    public List<BaseNode> getThumbnailList() {
        // Returns the stored list itself, the same one getChildNode gives, so changes to it alter
        // the group.
        return mThumbnailList;
    }

}
