/*
 * Shows a list of menus as rows, each with an icon, a name, a selection marker and an optional
 * message count, and lets the user reorder the rows by dragging. setMenus stores the list and
 * rebuilds a map that marks only the first menu as selected. Binding reads that map, and a row
 * click moves the mark to the clicked menu and redraws every row. Drag steps arrive through
 * onItemMove, which reorders the same list in place, so getMenus returns the current order. Each
 * row's holder changes its background while dragged and reports the end of a drag to the
 * drag-finish listener.
 */
package hik.bussiness.isms.portal.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gxlog.GLog;

import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.main.itemtouch.ItemTouchListener;
import hik.bussiness.isms.portal.main.itemtouch.ItemTouchViewHolder;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.module.utils.ResourceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the main module menus, supports reordering by drag.
 */

public class MainMenusAdapter extends RecyclerView.Adapter implements ItemTouchListener {

    /**
     * Holds true for the selected menu and false for the rest; binding reads it to show or hide
     * the selection marker.
     */
    private Map<HiMenu, Boolean> selectionMap;

    /**
     * This is the list object handed to setMenus, not a copy, and drags reorder it in place.
     */
    private List<HiMenu> menus;

    private ItemClickListener itemClickListener;

    private DragFinishListener dragFinishListener;

    private LayoutInflater inflater;

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The inflater is only created for a non-null context, and createItemViewHolder needs it, so
     * the adapter must be built with a context.
     */
    public MainMenusAdapter(Context context) {
        this.context = context;
        if (this.context != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    /**
     * A null list is ignored, so the previous menus and selection stay in place.
     */
    public void setMenus(List<HiMenu> menus) {
        if (menus == null) {
            return;
        }
        this.menus = menus;
        buildSelectionMap();
    }

    /**
     * build a map to mark first menu selected :  equals true and others false
     */
    private void buildSelectionMap() {

        // Rebuilt from scratch, so any earlier selection is dropped; for menus [A, B, C] the map
        // becomes A true, B false, C false.
        selectionMap = new HashMap<>();
        if (menus.size() == 0) {
            return;
        }

        // Later puts override earlier ones, so if a later menu equals the first under HiMenu's
        // equals, the first menu's true is replaced by false.
        for (int i = 0; i < menus.size(); i++) {
            HiMenu hiMenu = menus.get(i);
            selectionMap.put(hiMenu, i == 0);
        }
    }

    public MenuViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View itemView = inflater.inflate(R.layout.portal_item_main_modules, parent, false);
        return new MenuViewHolder(itemView);
    }

    public void bindItemViewHolder(MenuViewHolder holder, int position) {
        if (menus == null || menus.size() <= 0) {
            return;
        }
        final HiMenu menu = menus.get(position);
        // Every listed menu has an entry because setMenus builds the map from this list; drags
        // only reorder the list, so the entries stay valid.
        holder.selectedImage.setVisibility(selectionMap.get(menu) ? View.VISIBLE : View.GONE);
        // The string and image resource ids are looked up by name at bind time, from the menu's
        // key and image name.
        int resNameId = ResourceUtil.getStringId(context, menu.getKey());
        int resImageId = ResourceUtil.getImageResourceId(context, menu.getImage());
        // Text is set only when the key resolves to a string resource; otherwise the text is
        // cleared.
        if (resNameId > 0) {
            holder.nameText.setText(resNameId);
        } else {
            holder.nameText.setText("");
        }
        holder.icon.setImageResource(resImageId);

        updateMessageNumVisibility(holder, menu);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the holder's current adapter position rather than the bound position,
                    // so the value stays correct after drags have moved the row.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
                for (Map.Entry<HiMenu, Boolean> entry : selectionMap.entrySet()) {
                    // Compares by reference, so only the exact clicked menu object becomes true;
                    // notifyDataSetChanged then rebinds all rows so the old marker disappears.
                    entry.setValue(menu == entry.getKey());
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Set through setShowMessageNum and read only when a row is bound, so a change shows on the
     * next bind because the setter does not notify the adapter.
     */
    private boolean showMessageNum = false;

    private void updateMessageNumVisibility(MenuViewHolder holder, HiMenu hiMenu) {
        // Only menus whose module name contains "elsphone" can show the count; for every other
        // menu the count stays hidden.
        if (hiMenu.getModuleName().contains("elsphone")) {
            holder.messageNumText.setVisibility(showMessageNum ? View.VISIBLE : View.GONE);
        } else {
            holder.messageNumText.setVisibility(View.GONE);
        }
    }

    public void setShowMessageNum(boolean showMessageNum) {
        this.showMessageNum = showMessageNum;
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves one item by successive adjacent swaps so the items in between shift by one; for
        // example, from 1 to 3 it swaps (1,2) then (2,3), so the item at 1 lands at 3 and the
        // items at 2 and 3 move to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {

                Collections.swap(menus, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(menus, i, i - 1);
            }
        }
        // Tells RecyclerView about the move so the row is animated instead of the whole list being
        // rebound; the selection map needs no change because it is keyed by menu.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position) {
    }

    public List<HiMenu> getMenus() {
        return menus;
    }

    public interface ItemClickListener {

        void onItemClick(int itemPosition);
    }

    public interface DragFinishListener {

        void onDragFinished();
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDragFinishListener(DragFinishListener dragFinishListener) {
        this.dragFinishListener = dragFinishListener;
    }

    /**
     * Holds a row's views and receives drag start and drag end from SimpleItemTouchHelper through
     * ItemTouchViewHolder.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        private final ImageView icon;

        private final TextView nameText;

        private final TextView messageNumText;

        private final ImageView selectedImage;

        MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_image);
            nameText = itemView.findViewById(R.id.module_name_text);
            messageNumText = itemView.findViewById(R.id.module_message_num_text);
            selectedImage = itemView.findViewById(R.id.module_selected_image);
        }

        @Override
        public void onDragStart() {
            // The gray background marks the row while it is held, and onDragFinish replaces it.
            itemView.setBackgroundColor(Color.LTGRAY);
            int position = getAdapterPosition();
            GLog.d("MainMenusAdapter", nameText.getText().toString().trim()
                    + " item is selected to drag, current position is " + position);
        }

        @Override
        public void onDragFinish() {
            // Context.getDrawable exists from API 21, so older versions fall back to a transparent
            // background instead of the ripple drawable.
            if (Build.VERSION.SDK_INT >= 21) {
                itemView.setBackground(
                        context.getDrawable(R.drawable.portal_ripple_module_item_click));
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            int position = getAdapterPosition();
            GLog.d("MainMenusAdapter", nameText.getText().toString().trim()
                    + " item drag finish, new position is " + position);
            // Runs when every drag ends, so the listener can read the resulting order from
            // getMenus.
            if (dragFinishListener != null) {
                dragFinishListener.onDragFinished();
            }
        }
    }
}
