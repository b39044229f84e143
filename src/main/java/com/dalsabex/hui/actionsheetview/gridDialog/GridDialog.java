/*
 * Shows a bottom-docked dialog that pages a list of grid items. Each page is a GridDialogFragment
 * showing up to PAGE_SIZE items, and a dot indicator follows the pager. onCreateView reads the
 * full list from the "dataBeans" argument and cuts it into per-page slices. It hands the page
 * fragments to a ViewPager adapter built on the child fragment manager. onStart then sizes the
 * dialog window to full width, a fixed 320 dp tall, pinned to the bottom. The cancel text
 * dismisses the dialog.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.hui.actionsheetview.R;
import com.dalsabex.hui.actionsheetview.util.DimensionUtil;
import com.dalsabex.hui.actionsheetview.GridItemData;
import com.dalsabex.hui.paginationview.CirclePaginationView;
import com.dalsabex.huicommon.ThemeManager;

import java.util.ArrayList;

public class GridDialog extends DialogFragment {
    /**
     * Items per page; it sets how the list is sliced, so with 19 items there are three pages
     * holding 8, 8 and 3 items.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * The full item list taken from the arguments, so callers must put a serializable ArrayList
     * under the key "dataBeans" before the dialog is shown.
     */
    private ArrayList<GridItemData> dataBeans;
    private TextView cancelText;
    private ViewPager viewPager;
    private CirclePaginationView paginationView;
    /**
     * Page fragments in page order, appended by onCreateView and passed to the pager adapter.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBeans= (ArrayList<GridItemData>) getArguments().getSerializable("dataBeans");
        View view=View.inflate(getContext(), R.layout.grid_dialog,null);
        paginationView=view.findViewById(R.id.pagination);
        // Takes the unselected dot colour from the current theme, so the indicator matches the app
        // theme.
        paginationView.setUnSelectColor(ThemeManager.getInstance().getTheme(getContext()).getUnselectColor());
        // Highlights the first dot before any page change has been reported.
        paginationView.setSelectPosition(0);
        cancelText=view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewPager=view.findViewById(R.id.grid_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected dot in step with the page the user swiped to.
                paginationView.setSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One page per PAGE_SIZE items (two rows of the page's four columns), each page given its own slice.
        for (int i=0;i<dataBeans.size();i+=PAGE_SIZE){
            GridDialogFragment fragment=new GridDialogFragment();
            Bundle bundle=new Bundle();
            // For i = 16 with 19 items, Math.min stops the slice at 19, so the last page gets 3
            // items. subList gives a view of the list, so it is copied into a new ArrayList before
            // being put in the Bundle.
            bundle.putSerializable("dataBeans",new ArrayList<>(dataBeans.subList(i,Math.min(i+PAGE_SIZE,dataBeans.size()))));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The child fragment manager makes the page fragments belong to this dialog rather than to
        // the host activity.
        viewPager.setAdapter(new gridDialogViewPagerAdapter(getChildFragmentManager(),fragments));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is set up here because it exists by onStart; its layout params are
        // changed in place and then written back.
        Window window = getDialog().getWindow();
        if (window!=null){
            window.getDecorView().setPadding(0,0,0,0);
            window.setGravity(Gravity.BOTTOM);
            // Clearing the decor background and padding lets the grid layout reach the screen
            // edges.
            window.getDecorView().setBackgroundResource(0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Fixed height of 320 dp converted to pixels, unlike GridVerticalDialog, which wraps
            // its content.
            params.height = DimensionUtil.dp2px(getContext(),320);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
