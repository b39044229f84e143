/*
 * Binds grid items to views, each cell showing an item's title and icon. Taps on the icon are
 * forwarded to an optional listener with the item's index in the list. The list given to the
 * constructor is used as is and must not be null.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.R;
import com.dalsabex.hui.actionsheetview.GridItemData;

import java.util.ArrayList;

public class GridDialogRecyclerviewAdapter extends RecyclerView.Adapter{
    private ArrayList<GridItemData> dataBeans;

    public GridDialogRecyclerviewAdapter(ArrayList<GridItemData> dataBeans) {
        this.dataBeans = dataBeans;
    }

    @NonNull
    @Override
    public GridItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's root layout params are not applied from
        // the RecyclerView.
        View view=View.inflate(parent.getContext(), R.layout.item_grid_dialog_rv,null);
        return new GridItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GridItemViewHolder; the call
        // goes on to the typed overload below.
        onBindViewHolder(((GridItemViewHolder)holder),position);
    }
    public void onBindViewHolder(@NonNull GridItemViewHolder holder, final int position) {
        holder.titleText.setText(dataBeans.get(position).getTitle());
        // getIconRes must return a valid drawable resource id for setImageResource.
        holder.iconImage.setImageResource(dataBeans.get(position).getIconRes());
        // Only the icon is clickable, not the title. The listener field is read at click time, so
        // setListener also works after items are bound.
        holder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the index in this adapter's own list, captured when the cell was
                    // bound.
                    listener.onItemClick(v,position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return dataBeans.size();
    }
    static class GridItemViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private ImageView iconImage;
        public GridItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.tv_text);
            iconImage=itemView.findViewById(R.id.iv_image);
        }
    }

    public void setListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onItemClick(View v,int position);
    }
}
