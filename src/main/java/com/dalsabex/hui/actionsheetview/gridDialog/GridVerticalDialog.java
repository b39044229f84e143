/*
 * Shows a bottom-docked dialog with two horizontal scrolling rows of grid items. The top row comes
 * from the "dataBeans1" argument and the bottom row from "dataBeans2". Each row has its own
 * GridDialogRecyclerviewAdapter, whose click listener adds a section number (0 for top, 1 for
 * bottom) and forwards to one OnSectionItemClickListener. onStart makes the window full width and
 * as tall as its content. The cancel text dismisses the dialog.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.R;
import com.dalsabex.hui.actionsheetview.GridItemData;

import java.util.ArrayList;

public class GridVerticalDialog extends DialogFragment {
    private TextView cancelText;
    private RecyclerView topRecyclerView,bottomRecyclerView;
    private ArrayList<GridItemData> topDataBeans;
    private ArrayList<GridItemData> bottomDataBeans;
    private GridDialogRecyclerviewAdapter topAdapter,bottomAdapter;
    /**
     * Read only when an item is clicked, so it can be set before or after the view is created;
     * clicks are dropped while it is null.
     */
    private OnSectionItemClickListener itemClickListener;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both argument lists must be present; each adapter reads its list's size, so a missing
        // key fails when the rows are laid out.
        topDataBeans= (ArrayList<GridItemData>) getArguments().getSerializable("dataBeans1");
        bottomDataBeans= (ArrayList<GridItemData>) getArguments().getSerializable("dataBeans2");
        View view=View.inflate(getContext(),R.layout.item_grid_vertical_dialog,null);
        topRecyclerView=view.findViewById(R.id.recyclerview_top);
        bottomRecyclerView=view.findViewById(R.id.recyclerview_bottom);
        cancelText=view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A LayoutManager can be attached to only one RecyclerView, so each row needs its own.
        LinearLayoutManager topLinearLayoutManager=new LinearLayoutManager(getContext());
        LinearLayoutManager bottomLinearLayoutManager=new LinearLayoutManager(getContext());
        topLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds the same spacing decoration to both rows.
        topRecyclerView.addItemDecoration(new SpacesItemDecoration(24));
        topRecyclerView.setLayoutManager(topLinearLayoutManager);
        topAdapter=new GridDialogRecyclerviewAdapter(topDataBeans);
        topAdapter.setListener(new GridDialogRecyclerviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (itemClickListener != null) {
                    // Section 0 marks the top row; position is the index within topDataBeans.
                    itemClickListener.onItemClick(v,position,0);
                }
            }
        });
        topRecyclerView.setAdapter(topAdapter);
        bottomRecyclerView.addItemDecoration(new SpacesItemDecoration(24));
        bottomRecyclerView.setLayoutManager(bottomLinearLayoutManager);
        bottomAdapter=new GridDialogRecyclerviewAdapter(bottomDataBeans);
        bottomAdapter.setListener(new GridDialogRecyclerviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (itemClickListener != null) {
                    // Section 1 marks the bottom row; position is the index within
                    // bottomDataBeans.
                    itemClickListener.onItemClick(v,position,1);
                }
            }
        });
        bottomRecyclerView.setAdapter(bottomAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window!=null){
            window.getDecorView().setPadding(0,0,0,0);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setBackgroundResource(0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Wraps content so the dialog is only as tall as its two rows and the cancel text.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
    public void setOnSectionItemClickListener(OnSectionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callers tell the rows apart by section, since positions restart at 0 in each row.
     */
    public interface OnSectionItemClickListener{
        void onItemClick(View v, int position, int section);
    }
}
