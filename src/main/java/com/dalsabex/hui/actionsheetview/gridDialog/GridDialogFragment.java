/*
 * Shows one page of GridDialog: the item slice from its "dataBeans" argument, laid out in a
 * four-column grid by GridDialogRecyclerviewAdapter.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.R;
import com.dalsabex.hui.actionsheetview.GridItemData;

import java.util.ArrayList;

public class GridDialogFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<GridItemData> dataBeans;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=View.inflate(getContext(), R.layout.grid_dialog_fragment,null);
        recyclerView=view.findViewById(R.id.rv_fragment);
        // Four columns, so a full page of 8 items fills two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        dataBeans= (ArrayList<GridItemData>) getArguments().getSerializable("dataBeans");
        // Logs the slice size at error level every time the view is created.
        Log.e("onCreateView", "onCreateView: "+dataBeans.size() );
        // No click listener is set on this adapter, so taps on these grid items do nothing.
        recyclerView.setAdapter(new GridDialogRecyclerviewAdapter(dataBeans));
        return view;
    }
}
