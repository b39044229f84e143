package hik.common.hui.tag.listener;

import android.view.View;

/**
 * 标签删除事件监听
 */
public interface TagDeleteListener {
    /**
     * 响应标签删除事件
     *
     * @param view  标签view
     */
    void onDelete(View view);
}
