/*
 * Binds PopoverItem rows in two layouts chosen by HUIBaseAdapter.getItemViewType: type 1 is a
 * text-only line and type 2 adds an icon. onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder styles type 1 with the without-image text size and colour, and type 2
 * with the with-image ones plus the icon size and margin. Every row's container forwards taps to
 * the shared listener.
 */
package hik.common.hui.popover.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.common.util.NavigationUtils;
import hik.common.hui.popover.R;
import hik.common.hui.popover.base.HUIBaseAdapter;
import hik.common.hui.popover.base.HUIBaseViewHolder;
import hik.common.hui.popover.item.PopoverItem;
import hik.common.hui.popover.list.ListStyle;

public class HChoiceAdapter extends HUIBaseAdapter {


    /**
     * Read on every bind with no null check, so this adapter needs a non-null ListStyle.
     */
    private ListStyle style;

    /**
     * onCreateViewHolder inflates from the context, and every bind reads the style.
     */
    public HChoiceAdapter(Context context, ListStyle listStyle) {
        super(context);
        style = listStyle;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            HUIBaseViewHolder viewHolder = (HUIBaseViewHolder) holder;
            // The type is derived again from the item, which keeps bind in step with the holder
            // made for it; for example, an item with icon -1 gives 1 and a OneLineViewHolder.
            if(getItemViewType(position) == 1) {
                viewHolder.text.setText(((PopoverItem) items.get(position)).getText());
                viewHolder.text.setTextColorWithState(style.textWithoutImageColor);
                viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,style.textWithoutImageSize);
            } else if(getItemViewType(position) == 2) {
                // Type 2 rows were created as DoubleLineViewHolder in onCreateViewHolder, so this
                // cast holds.
                DoubleLineViewHolder doubleLineViewHolder = (DoubleLineViewHolder) viewHolder;
                doubleLineViewHolder.icon.setImageResource(((PopoverItem) items.get(position)).getIcon());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)doubleLineViewHolder.icon.getLayoutParams();
                // The icon-text gap goes on the bottom margin here, matching the two-line layout
                // of this row type.
                layoutParams.bottomMargin = style.imageTextMargin;
                layoutParams.width = style.imageWidth;
                layoutParams.height = style.imageHeight;
                viewHolder.text.setText(((PopoverItem) items.get(position)).getText());
                viewHolder.text.setTextColorWithState(style.textWithImageColor);
                viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,style.textWithImageSize);
            }

            // The text button is made non-clickable so that it does not take the tap itself, and
            // the container's listener handles the whole row.
            viewHolder.text.setClickable(false);
            // Reports the position captured at bind time; nothing happens while no listener is set
            // or the list is empty.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (items != null && items.size() > 0) {
                            listener.onItemClick(items, position);
                        }
                    }

                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HUIBaseViewHolder holder = null;
        // getItemViewType only produces 1 or 2; any other type leaves holder null.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.hui_popover_hlist_oneline_item, parent, false);
                holder = new OneLineViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.hui_popover_hlist_item, parent, false);
                holder = new DoubleLineViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * A static class, unlike ChoiceAdapter's holder, because it needs no adapter state; its
     * container gets a state background with colour 0 when the holder is created.
     */
    public static class DoubleLineViewHolder extends HUIBaseViewHolder {
        public ImageView icon;

        public DoubleLineViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img);
            NavigationUtils.setStateBackground(this.container, 0);
        }

    }

    /**
     * Adds nothing to the base holder and gives type 1 rows their own holder class.
     */
    public static class OneLineViewHolder extends HUIBaseViewHolder {

        public OneLineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
