/*
 * Shows each CameraMode's name in a text cell. The cell at selectedPosition gets the brand colour,
 * and every cell's padding depends on its distance from the selection. A click on a cell other
 * than the selected one goes to the OnItemClickListener. PathRecyclerView answers by calling
 * setSelectedPosition, which rebinds all rows so colours and widths follow. Binding also sets the
 * list's side padding so the end items can reach the centre. paddingApplied stops that work once a
 * cell past position 0 has bound.
 */
package hik.isee.elsphone.widgets.pathrecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.mellera.utils.ResourceUtils;

import hik.common.hui.common.HuiManager;
import hik.isee.elsphone.R;
import hik.isee.elsphone.ui.camera.CameraMode;

import java.util.List;

public class PathRecyclerViewAdapter extends RecyclerView.Adapter<PathRecyclerViewAdapter.PathViewHolder> {
    private OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first item is highlighted before any selection. Its range is not checked
     * against the item count.
     */
    private int selectedPosition;
    private List<CameraMode> items;
    private final RecyclerView recyclerView;
    /**
     * Set the first time a cell other than position 0 binds. After that the list padding is never
     * recomputed, even if the list width changes.
     */
    private boolean paddingApplied;

    PathRecyclerViewAdapter(@NonNull RecyclerView recyclerView, List<CameraMode> items) {
        this.recyclerView = recyclerView;
        this.items = items;
    }

    private CameraMode getItem(int position) {
        // Returns null past the end or when no list is set; positions in range read straight from
        // the list.
        if (position >= getItemCount()) {
            return null;
        }
        return items != null ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @NonNull
    @Override
    public PathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        View view = inflater.inflate(R.layout.els_item_path_view, parent, false);
        return new PathViewHolder(view);
    }

    void setItems(List<CameraMode> items) {
        this.items = items;
    }

    void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed because each row's colour, width and padding depend on its
        // distance from the selection, not only on the old and new selected rows.
        notifyDataSetChanged();
    }

    void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class PathViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        PathViewHolder(@NonNull View root) {
            super(root);
            nameView = root.findViewById(R.id.nameText);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = PathViewHolder.this.getAdapterPosition();
                    // A click on the already selected cell is dropped, so reselecting neither
                    // scrolls nor reports.
                    if (itemClickListener != null && position != selectedPosition) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        private void updateTextColor(View view, int position) {
            HuiManager.getInstance(Utils.getApp());
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Only the selected position gets hui_brand. The four branches after it cover
                // every other position and all give elsNightWhite.
                if (position == selectedPosition) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.hui_brand));
                } else if (position == selectedPosition - 1) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.elsNightWhite));
                } else if (position <= selectedPosition - 2) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.elsNightWhite));
                } else if (position == selectedPosition + 1) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.elsNightWhite));
                } else if (position >= selectedPosition + 2) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.elsNightWhite));
                }
            }
        }


        /**
         * Content width is the measured text width, capped at two thirds of the list width, and at
         * least SizeUtils.dp2px(48.0F). For example, a list 900 wide caps it at 600.
         */
        private void updateWidth(TextView view, String text, int position) {
            float textWidth = view.getPaint().measureText(text);
            // Before the list is measured this is 0, so every cell falls back to the SizeUtils.dp2px(48.0F)
            // minimum.
            float maxWidth = recyclerView.getMeasuredWidth() * 2 / 3f;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The cast requires the cell's parent in els_item_path_view to be a LinearLayout;
            // other layout params throw ClassCastException.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            int width = (int) Math.min(textWidth, maxWidth);

            int selectWidth = SizeUtils.dp2px(48.0F);
            // Example at density 3: dp2px(48) is 144, so a name measuring 90 px still gets a 144
            // px text area, while one measuring 300 px keeps 300.
            int factWidth = Math.max(selectWidth, width);
            int diff = Math.abs(selectedPosition - position);
            // Distance 0 or 1 pads SizeUtils.dp2px(12.0F) on both sides. Distance 2 pads SizeUtils.dp2px(12.0F) on the
            // side facing the selection and SizeUtils.dp2px(8.0F) on the far side. Larger distances pad
            // SizeUtils.dp2px(8.0F) on both sides. The width includes the padding, so the text area stays
            // factWidth.
            if (diff < 2) {
                layoutParams.width = factWidth + SizeUtils.dp2px(12.0F) * 2;
                view.setPadding(SizeUtils.dp2px(12.0F), 0, SizeUtils.dp2px(12.0F), 0);
            } else if (diff == 2) {
                layoutParams.width = factWidth + SizeUtils.dp2px(8.0F) + SizeUtils.dp2px(12.0F);
                if (selectedPosition > position) {
                    view.setPadding(SizeUtils.dp2px(8.0F), 0, SizeUtils.dp2px(12.0F), 0);
                } else {
                    view.setPadding(SizeUtils.dp2px(12.0F), 0, SizeUtils.dp2px(8.0F), 0);
                }
            } else {
                layoutParams.width = factWidth + SizeUtils.dp2px(8.0F) * 2;
                view.setPadding(SizeUtils.dp2px(8.0F), 0, SizeUtils.dp2px(8.0F), 0);
            }

            // Pad the list so that its end items can be scrolled to the center
            if (paddingApplied) {
                return;
            }

            if (position == 0) {
                // Position 0 rebinds redo this, centring the first cell by its own width. For
                // example, a list 1080 wide with a 300 wide cell gets 390 on each side.
                int padding = (recyclerView.getMeasuredWidth() - layoutParams.width) / 2;
                recyclerView.setPadding(padding, 0, padding, 0);
            } else {
                paddingApplied = true;
                // This padding centres a cell of the minimum width with no cell padding, and it
                // only ever grows the existing padding. Example: for a list 1080 wide and
                // selectWidth 144 it is 468, which replaces a 390 set by the first cell.
                int centringPadding = (recyclerView.getMeasuredWidth() - selectWidth) / 2;
                if (recyclerView.getPaddingLeft() < centringPadding) {
                    recyclerView.setPadding(centringPadding, 0, centringPadding, 0);
                }
            }
        }


        void bind(CameraMode bean, int position) {
            updateTextColor(nameView, position);
            // The width is computed from the name before the text is set, so the layout params and
            // the text change in the same bind.
            updateWidth(nameView, bean.getName(), position);
            nameView.setText(bean.getName());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
