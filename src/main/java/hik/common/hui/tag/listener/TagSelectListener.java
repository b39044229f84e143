package hik.common.hui.tag.listener;

import android.view.View;

/**
 * 标签选中事件监听
 */
public interface TagSelectListener {
    /**
     *  响应标签选中事件
     * @param view 标签view
     * @param isSelected 是否被选中
     */
    void onSelectChanged(View view, boolean isSelected);
}
