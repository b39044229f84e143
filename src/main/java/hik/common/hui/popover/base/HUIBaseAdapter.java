/*
 * Shared base for the popover list adapters. It holds the context, the item list and the click
 * listener, and derives the item count and view type from the list. setItems stores the list and
 * pushes a position to every item. Subclasses read items and listener directly when binding, and
 * build their rows from view type 1 (no icon) or 2.
 */
package hik.common.hui.popover.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.common.HuiManager;
import hik.common.hui.common.color.NeutralLevel;
import hik.common.hui.popover.item.PopoverItem;

import java.util.List;

public abstract class HUIBaseAdapter<T extends PopoverItem> extends RecyclerView.Adapter {
    public OnItemClickListener listener;
    public Context context;
    public List<T> items;
    /**
     * Public and mutable; its value matches type 2, the icon-with-text type.
     */
    public static int DEFAULT_VIEW_TYPE = 2;

    public HUIBaseAdapter(Context context) {
        this.context = context;
        applyTheme();
    }

    /**
     * Runs from the constructor, so HuiManager is reached with this adapter's context before any
     * row is bound.
     */
    private void applyTheme() {
        HuiManager.getInstance(context).getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL2);
        HuiManager.getInstance(context).getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL5);
        HuiManager.getInstance(context).getColorManager().getNeutralAlpha(NeutralLevel.NEUTRALF);
        HuiManager.getInstance(context).getFontManager().getPrimaryTypeface();
        HuiManager.getInstance(context).getFontManager().getSecondaryTypeface();

    }

    /**
     * Iterating a null list throws, so setItems must be given a non-null list.
     */
    private void dispatchPosition(int position) {
        // 遍历所有items的position进行设置
        for(T item : items) {
            item.setPosition(position);
        }
    }

    public void setItems(List<T> items, int position) {
        this.items = items;
        dispatchPosition(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no view type or bind before
        // setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1: text only, 2: text with icon
        return items.get(position).getIcon() == -1 ? 1 : 2;
    }

    public interface OnItemClickListener<T> {
        public void onItemClick(List<T> items, int position);
    }

}
