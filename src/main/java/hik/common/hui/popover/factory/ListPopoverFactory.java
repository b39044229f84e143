/*
 * Builds a popover that shows a vertical list of PopoverItem rows next to an anchor view.
 * createPopover inflates the list layout and hands its RecyclerView to populateList, which
 * attaches a layout manager, a divider and a ChoiceAdapter carrying the items and click listener.
 * It then builds a PopoverPopup with the style, size, offset and background colour, and shows it
 * at the anchor with the given gravity. createDefaultPopover is the same call with the offset
 * fixed at -1. A null style is replaced by a new VerticalListStyle built from the context.
 */
package hik.common.hui.popover.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.common.HuiManager;
import hik.common.hui.common.color.NeutralLevel;
import hik.common.hui.popover.R;
import hik.common.hui.popover.adapter.ChoiceAdapter;
import hik.common.hui.popover.base.HUIBaseAdapter;
import hik.common.hui.popover.item.PopoverItem;
import hik.common.hui.popover.list.VerticalListStyle;
import hik.common.hui.popover.view.HUIRecycleViewDivider;
import hik.common.hui.popover.view.PopoverPopup;

import java.util.List;

public class ListPopoverFactory {


    /**
     * The root must contain a view with id recyclerView, because the lookup result is used without
     * a null check. The same style object drives both the divider gap and the adapter, so the two
     * stay consistent.
     */
    private static void populateList(Context context, View root, List<PopoverItem> itemList, HUIBaseAdapter.OnItemClickListener listener, VerticalListStyle styleConfig) {

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        if (styleConfig == null) {
            styleConfig = new VerticalListStyle(context);
        }
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // HORIZONTAL selects the divider's non-vertical branch, which reserves space below each
        // row and draws a one-pixel horizontal line there. The line takes the neutral level 4
        // colour from the shared HuiManager.
        HUIRecycleViewDivider itemDecoration = new HUIRecycleViewDivider(
                context, LinearLayoutManager.HORIZONTAL, 1,
                HuiManager.getInstance(context).getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL4));
        // The item margin becomes the divider's gap, so rows sit itemMargin plus one pixel apart.
        itemDecoration.setGap(styleConfig.itemMargin);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(context, styleConfig);
        choiceAdapter.setItems(itemList, HUIBaseAdapter.DEFAULT_VIEW_TYPE);
        choiceAdapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(choiceAdapter);
        // The adapter is attached before this refresh, so the RecyclerView receives the
        // notification.
        choiceAdapter.notifyDataSetChanged();
    }

    public static PopoverPopup createPopover(
            Context context,
            View anchor, //锚点View
            int gravity,
            int width,
            int height,
            List<PopoverItem> itemList,
            int offset,
            HUIBaseAdapter.OnItemClickListener listener,
            VerticalListStyle config) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent; the popup builder gives it a place once it
        // receives it as content.
        View root = inflater.inflate(R.layout.hui_popover_pop_list, null);

        if (config == null) {
            config = new VerticalListStyle(context);
        }

        populateList(context, root, itemList, listener, config);

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        PopoverPopup.Builder builder = new PopoverPopup.Builder(context);
        builder.setContentView(root);
        builder.setStyle(config);
        builder.setSize(width, height);
        builder.setOffset(offset);
        builder.setBackgroundColor(config.backgroundColor);

        // The popup is shown before it is returned, so the caller gets a popover that is already
        // on screen and can keep it to dismiss it later.
        PopoverPopup emuiPopover = builder.build();
        emuiPopover.show(anchor, gravity);
        return emuiPopover;
    }

    public static PopoverPopup createDefaultPopover(
            Context context,
            View anchor, //锚点View
            int gravity,
            int width,
            int height,
            List<PopoverItem> itemList,
            HUIBaseAdapter.OnItemClickListener listener,
            VerticalListStyle config) {
        // Passes -1 as the offset and forwards the other arguments unchanged.
        return createPopover(
                context,
                anchor,
                gravity,
                width,
                height,
                itemList,
                -1,
                listener,
                config);
    }


}
