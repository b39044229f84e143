/*
 * Binds PopoverItem rows into the hui_popover_list_item layout, each row an optional icon beside a
 * text. onCreateViewHolder inflates the row, and its ViewHolder looks up the views once.
 * onBindViewHolder then applies the ListStyle sizes and colours, fills in the text and icon, and
 * wires the row container to the shared listener from HUIBaseAdapter. Items whose icon is -1 have
 * their icon hidden.
 */
package hik.common.hui.popover.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.common.HuiManager;
import hik.common.hui.common.util.NavigationUtils;
import hik.common.hui.popover.R;
import hik.common.hui.popover.base.HUIBaseAdapter;
import hik.common.hui.popover.item.PopoverItem;
import hik.common.hui.popover.list.ListStyle;

public class ChoiceAdapter extends HUIBaseAdapter {

    /**
     * Pixel sizes and colours for the icon and text; when null, the values from the inflated
     * layout stay as they are.
     */
    private ListStyle style;

    public ChoiceAdapter(Context context, ListStyle listStyle) {
        super(context);
        style = listStyle;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            ViewHolder viewHolder = (ViewHolder) holder;

            if (style != null) {
                // The cast requires the icon's parent in the row layout to be a LinearLayout;
                // rightMargin sets the gap between the icon and the text.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.icon.getLayoutParams();
                layoutParams.width = style.imageWidth;
                layoutParams.height = style.imageHeight;
                layoutParams.rightMargin = style.imageTextMargin;
                // Style sizes come from TypedArray.getDimension, which already returns pixels, so
                // PX units stop a second scaling.
                viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,style.textWithImageSize);
                viewHolder.text.setTextColor(style.textWithImageColor);
            }
            CharSequence text = ((PopoverItem) items.get(position)).getText();
            // A null text clears whatever the recycled view showed last.
            if (text != null)
                viewHolder.text.setText(text);
            else
                viewHolder.text.setText("");
            int icon = ((PopoverItem) items.get(position)).getIcon();
            // -1 is PopoverItem's default for no icon; GONE rather than INVISIBLE takes the icon
            // out of the layout, so it keeps no width for the text to skip.
            if (icon != -1) {
                viewHolder.icon.setImageResource(icon);
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else
                viewHolder.icon.setVisibility(View.GONE);
            // The handler reports the position captured when this row was bound, and does nothing
            // while no listener is set or the list is empty.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hui_popover_list_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * An inner (non-static) class so it can reach the adapter's context for the colour manager;
     * the state background is set once per created view, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView text;
        public ImageView icon;
        public RelativeLayout container;
        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img);
            text = (TextView) itemView.findViewById(R.id.text_content);
            container = (RelativeLayout) itemView.findViewById(R.id.contentView_rl);
            NavigationUtils.setStateBackground(container, HuiManager.getInstance(context).getColorManager().getStateBackgroundColor());

        }
    }
}
