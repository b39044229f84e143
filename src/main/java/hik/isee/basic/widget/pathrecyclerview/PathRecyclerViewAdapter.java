/*
 * Binds path segment strings to text views whose size, color, width and padding depend on their
 * distance from the selected position. PathRecyclerView sets the selection, the dark flag and the
 * click listener, and relies on a full rebind after each to restyle items. A click on an
 * unselected item forwards its adapter position. While binding, items also set the host list's
 * side padding, until the first bind of a position other than 0 ends that step for good.
 */
package hik.isee.basic.widget.pathrecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;

import hik.common.hui.common.HuiManager;
import hik.common.hui.common.color.NeutralLevel;
import hik.isee.basic.R;

import java.util.List;

/**
 * 路径列表适配器
 */
public class PathRecyclerViewAdapter extends RecyclerView.Adapter<PathRecyclerViewAdapter.ItemViewHolder> {

    /**
     * Used to get the context for inflation, to measure the two-thirds width cap and to set the
     * host's side padding.
     */
    private final RecyclerView recyclerView;
    /**
     * Defaults to 0, so the first item is styled as selected before any selection is made.
     */
    private int selectedPosition;
    private List<String> items;
    /**
     * Set once the first position other than 0 is bound and never cleared, so later binds leave
     * the host padding alone.
     */
    private boolean paddingInitialized;
    private boolean darkTheme;
    private OnItemClickListener listener;

    /**
     * The list may be null; it is then treated as empty.
     */
    PathRecyclerViewAdapter(@NonNull RecyclerView recyclerView, List<String> list) {
        this.recyclerView = recyclerView;
        this.items = list;
    }

    void setItems(List<String> items) {
        this.items = items;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private String getItem(int position) {
        // Positions past the end, and a null list, bind as empty text.
        return position >= getItemCount() ? "" : items != null ? items.get(position) : "";
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        View itemView = inflater.inflate(R.layout.basic_resource_region_path_item_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        // The full notice is what restyles the old and new selection and their neighbours, whose
        // styles depend on it.
        notifyDataSetChanged();
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    public void setDarkTheme(boolean darkTheme) {
        // Takes effect only when items are rebound; PathRecyclerView notifies right after setting
        // it.
        this.darkTheme = darkTheme;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Its click handler reads selectedPosition and listener from the adapter when the click
     * happens, not when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.resource_window_organize_name_tv);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Clicks on the item that is already selected are ignored, so the listener
                    // only hears a change.
                    if (null != listener && position != selectedPosition) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

        private void updateTextStyle(View view, int position) {
            HuiManager manager = HuiManager.getInstance(Utils.getApp());
            // Views that are not TextViews keep their current style.
            if (!(view instanceof TextView)) {
                return;
            }
            TextView textView = (TextView) view;
            // Example with selection 5: item 5 is 18sp, items 4 and 6 are 14sp, items up to 3 and
            // from 7 on are 12sp. Items before the selection use NEUTRAL1 and those after it
            // NEUTRAL2, while the dark theme uses NEUTRAL6 for all. The branches together cover
            // every position.
            if (position == selectedPosition) {
                textView.setTextSize(18);
                textView.setTextColor(darkTheme ? manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL6) : manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL1));
            } else if (position == selectedPosition - 1) {
                textView.setTextSize(14);
                textView.setTextColor(darkTheme ? manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL6) : manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL1));
            } else if (position <= selectedPosition - 2) {
                textView.setTextSize(12);
                textView.setTextColor(darkTheme ? manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL6) : manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL1));
            } else if (position == selectedPosition + 1) {
                textView.setTextSize(14);
                textView.setTextColor(darkTheme ? manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL6) : manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL2));
            } else if (position >= selectedPosition + 2) {
                textView.setTextSize(12);
                textView.setTextColor(darkTheme ? manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL6) : manager.getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL2));
            }
        }

        private void adjustItemWidth(TextView textView, String text, int position) {
            // The text width is capped at two thirds of the list width and raised to at least
            // SizeUtils.dp2px(48.0F). Example: list 900, text 800, capped to 600.
            float textWidth = textView.getPaint().measureText(text);
            float maxWidth = (float) recyclerView.getMeasuredWidth() * 2 / 3;
            // The cast holds only if the item layout places the text view in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            int cacheWidth = (int) Math.min(textWidth, maxWidth);
            int targetWidth = Math.max(SizeUtils.dp2px(48.0F), cacheWidth);

            int distance = Math.abs(selectedPosition - position);

            // At distance 0 or 1 there is SizeUtils.dp2px(12.0F) padding on both sides. At distance 2 the
            // side facing the selection keeps SizeUtils.dp2px(12.0F) and the outer side gets SizeUtils.dp2px(8.0F).
            // Further away both sides get SizeUtils.dp2px(8.0F).
            if (distance < 2) {
                // Each branch adds both side paddings to targetWidth, so the text area itself
                // stays targetWidth wide.
                layoutParams.width = targetWidth + SizeUtils.dp2px(12.0F) * 2;
                textView.setPadding(SizeUtils.dp2px(12.0F), 0, SizeUtils.dp2px(12.0F), 0);
            } else if (distance == 2) {
                layoutParams.width = targetWidth + SizeUtils.dp2px(8.0F) + SizeUtils.dp2px(12.0F);
                if (selectedPosition > position) {
                    textView.setPadding(SizeUtils.dp2px(8.0F), 0, SizeUtils.dp2px(12.0F), 0);
                } else {
                    textView.setPadding(SizeUtils.dp2px(12.0F), 0, SizeUtils.dp2px(8.0F), 0);
                }
            } else {
                layoutParams.width = targetWidth + SizeUtils.dp2px(8.0F) * 2;
                textView.setPadding(SizeUtils.dp2px(8.0F), 0, SizeUtils.dp2px(8.0F), 0);
            }
            // Only the earliest binds set the host padding.
            if (paddingInitialized) {
                return;
            }

            if (position == 0) {
                // Each bind of position 0 sets the padding from its own width; example: host 1000
                // and item 180 give 410 on each side, so item 0 can scroll to the center.
                int padding = (recyclerView.getMeasuredWidth() - layoutParams.width) / 2;
                recyclerView.setPadding(padding, 0, padding, 0);
            } else {
                paddingInitialized = true;
                // Padding wide enough to center a minimum-width item; it can only enlarge the
                // existing padding, never shrink it.
                int padding = (recyclerView.getMeasuredWidth() - SizeUtils.dp2px(48.0F)) / 2;
                if (recyclerView.getPaddingLeft() < padding) {
                    recyclerView.setPadding(padding, 0, padding, 0);
                }
            }
        }

        void bind(String text, int position) {
            // Style comes first because setTextSize changes the paint that adjustItemWidth
            // measures with, so the width matches the new size.
            updateTextStyle(textView, position);
            adjustItemWidth(textView, text, position);
            textView.setText(text);
        }
    }
}
