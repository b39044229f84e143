/*
 * Hosts a pull-to-refresh list of saved LocalResource items, with swipe menus on each row and a
 * multi-select mode that starts on long press. The host pushes data in through setResources,
 * addResource, removeResource and renameResource, and user actions go back out through
 * ResourceOperationListener. Three collections must stay in step: localResources, the adapter's
 * rows, and selectedResources. The click and menu handlers index localResources by adapter
 * position. The page field is shared with the host: a refresh sets it to 0, and setResources
 * replaces the rows only at page 0, otherwise it appends. Multi-select state is held by the
 * adapter.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.p;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.utils.DisplayUtils;
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectResourceListView extends RelativeLayout {

    /**
     * Only the (Context, String) constructor sets this; the XML constructors leave it null before
     * it is handed to the adapter.
     */
    private String indexCode;
    private String parentIndexCode;
    private String parentName;
    /**
     * Must mirror the adapter's rows index for index, because handlers look items up here using
     * adapter positions.
     */
    private List<LocalResource> localResources;
    private SwipeRecyclerView recyclerView;
    private ISMSSwipeRefreshLayout refreshLayout;
    private View emptyView;
    private ResourceAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Can be replaced by the list that adapter.setAllSelected returns in selectAll, so it is not
     * always the same instance.
     */
    private List<LocalResource> selectedResources = new ArrayList<>();
    private ResourceOperationListener operationListener;
    /**
     * Zero means the next setResources call replaces the contents instead of appending.
     */
    private int page = 0;

    public CollectResourceListView(@NonNull Context context, String indexCode) {
        super(context);
        // Assigned before initView because initView passes it to the adapter.
        this.indexCode = indexCode;
        initView();
    }

    public CollectResourceListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollectResourceListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.vmsphone_layout_collect_resource_list, this);
        setBackground(null);
        recyclerView = findViewById(R.id.collect_recycler);
        refreshLayout = findViewById(R.id.collect_refreshlayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.hui_brand));
        emptyView = findViewById(R.id.collect_empty_view);
        localResources = new ArrayList<>();
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        DividerDecoration itemDecoration = new DividerDecoration(getContext().getResources().getColor(R.color.hui_neutral_12), dimensionPixelSize,
                p.a(48), 0);
        itemDecoration.a(true);
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // swipeMenuCreator and menuItemClickListener are field initializers, which run before the
        // constructor body calls initView, so they are already non-null here.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);
        adapter = new ResourceAdapter();
        adapter.setIndexCode(indexCode);
        recyclerView.setAdapter(adapter);

        initListeners();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new ISMSSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新时重置页码
                page = 0;
                if (operationListener != null){
                    operationListener.onRefreshRequested();
                }
            }
        });

        adapter.setItemClickListener(new ResourceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ImageView view, int position) {
                // Guards against an empty list; position is otherwise assumed to be in range.
                if (localResources == null || localResources.isEmpty()) {
                    return;
                }
                LocalResource item = localResources.get(position);
                // In single mode a tap is forwarded with type 1. In multi-select mode the row's
                // selected state decides whether the item is removed (matched by indexCode) or
                // added.
                if (!isMultiSelectMode()) {
                    if(operationListener != null){
                        operationListener.onResourceClick(item, 1);
                    }
                } else {
                    boolean selected = view.isSelected();
                    if (selected) {
                        removeSelectedResource(selectedResources, item);
                    } else {
                        selectedResources.add(item);
                    }
                    // The view's state is flipped after the list update so the marker matches
                    // selectedResources. notifySelectionChanged then leaves multi-select mode if
                    // the selection became empty.
                    view.setSelected(!selected);
                    notifySelectionChanged();
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // The delete button is ignored while multi-selecting.
                if (isMultiSelectMode()) {
                    return;
                }
                LocalResource resource = localResources.get(position);
                if (operationListener != null){
                    operationListener.onResourceAction(resource, 1);
                }
            }

            @Override
            public void onItemLongClick(ImageView view, int position) {
                if (localResources == null || localResources.isEmpty()) {
                    return;
                }
                LocalResource resource = localResources.get(position);
                // Removing before adding keeps the long-pressed item in the selection at most
                // once, even if it was already selected.
                removeSelectedResource(selectedResources, resource);
                selectedResources.add(resource);
                adapter.setMultiSelectMode(true);
                adapter.setSelectedResources(selectedResources);
                if (operationListener != null){
                    operationListener.onSelectionChanged(true, selectedResources);
                }
            }
        });
    }

    /**
     * Matches by indexCode with TextUtils.equals, so two null codes count as equal. Only the first
     * match is removed, because the loop breaks.
     */
    private void removeSelectedResource(List<LocalResource> resources, LocalResource resource) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        if (resource == null) {
            return;
        }
        LocalResource resourceToRemove = null;
        for (LocalResource localResource : resources) {
            if (TextUtils.equals(localResource.getIndexCode(), resource.getIndexCode())) {
                resourceToRemove = localResource;
                break;
            }
        }
        resources.remove(resourceToRemove);
    }

    /**
     * The host must set page first. For example, at page 0 with three new items the list shows
     * exactly those three; at page 1 they are appended after the existing rows. An empty result at
     * page 0 shows the empty view.
     */
    public void setResources(List<LocalResource> resources, boolean shouldScrollToTop) {
        if (page == 0) {
            localResources.clear();
            adapter.clear();
        }
        localResources.addAll(resources);
        adapter.addAll(resources);

        if (shouldScrollToTop) {
            recyclerView.scrollToPosition(0);
            // The refresh spinner is stopped only on the scroll-to-top path.
            setRefreshing(false);
        }

        if (localResources.isEmpty()) {
            showEmptyView(false);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * The flag only decides whether to stop the refresh spinner; the list itself is not hidden
     * here.
     */
    public void showEmptyView(boolean isHideScrollView) {
        emptyView.setVisibility(VISIBLE);
        if (isHideScrollView) {
            setRefreshing(false);
        }
    }

    public void addResource(LocalResource resource) {
        // Inserted at index 0 in both lists so the positions stay aligned.
        localResources.add(0, resource);
        adapter.insert(resource, 0);
        recyclerView.scrollToPosition(0);
        updateEmptyView();
    }

    /**
     * Leaves multi-select mode and unmarks all rows, but does not notify the listener itself.
     */
    public void clearSelection() {
        selectedResources.clear();
        adapter.setMultiSelectMode(false);
        adapter.setAllSelected(false);
        adapter.setSelectedResources(selectedResources);

        updateEmptyView();
    }

    /**
     * Presence and removal rely on LocalResource equality. If a selected item is removed during
     * multi-select, the selection-change path runs and the method returns early; if that empties
     * the selection, clearSelection refreshes the empty view.
     */
    public void removeResource(LocalResource resource) {
        if (localResources.contains(resource)) {
            localResources.remove(resource);
            adapter.remove(resource);

            if (isMultiSelectMode() && selectedResources.contains(resource)) {
                selectedResources.remove(resource);
                notifySelectionChanged();
                return;
            }
        }

        updateEmptyView();
    }

    /**
     * Removes the items from all three collections. The listener is always notified, and
     * multi-select ends if nothing stays selected.
     */
    public void removeResources(List<LocalResource> resources) {
        localResources.removeAll(resources);
        selectedResources.removeAll(resources);
        adapter.removeResources(resources);

        notifySelectionChanged();

        updateEmptyView();
    }

    /**
     * When the last item is deselected, clearSelection runs first, so the listener receives false
     * with an empty list.
     */
    public void notifySelectionChanged() {
        if (selectedResources.isEmpty()) {
            clearSelection();
        }
        if (operationListener != null) {
            operationListener.onSelectionChanged(isMultiSelectMode(), selectedResources);
        }
    }

    private void updateEmptyView() {
        if (localResources.isEmpty()) {
            showEmptyView(false);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * The adapter returns its full selection; notifyDataSetChanged redraws every row so all of
     * them show as selected.
     */
    public void selectAll() {
        List<LocalResource> resources = adapter.setAllSelected(true);
        adapter.notifyDataSetChanged();
        selectedResources = resources;
        if (operationListener != null) {
            operationListener.onSelectionChanged(true, selectedResources);
        }
    }

    /**
     * The index is found before the rename. The same object is renamed, put back, and its row
     * refreshed at that position.
     */
    public void renameResource(String newName, LocalResource resource) {
        if (localResources.contains(resource)) {
            int position = localResources.indexOf(resource);
            resource.setName(newName);
            localResources.set(position, resource);
            adapter.update(resource, position);
        }
    }

    /**
     * The adapter is the single source of multi-select state.
     */
    public boolean isMultiSelectMode() {
        return adapter.isMultiSelectMode();
    }

    public void setIsAllowShowSpinner(boolean isShow) {
        refreshLayout.setIsAllowShowSpinner(isShow);
    }

    public void setRefreshing(boolean enable) {
        refreshLayout.setRefreshing(enable);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setEmptyViewTranslationY(float y) {
        emptyView.setTranslationY(y);
    }

    /**
     * Delete is always added last. Type 1 rows get edit at menu position 0 and delete at 1; other
     * rows have only delete at 0.
     */
    private SwipeMenuCreator swipeMenuCreator =new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 删除的侧滑菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_collect_delete_bg))
                    .setText(R.string.vmsphone_menu_delete)
                    .setTextColor(DisplayUtils.getDeleteTextColor())
                    .setTextSize((int)DisplayUtils.getTextSize())
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.isms_size_60dp))
                    .setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                    .setBackgroundColor(DisplayUtils.getBackgroundColor())
                    .setText(R.string.vmsphone_menu_edit)
                    .setTextSize((int) DisplayUtils.getTextSize())
                    .setTextColor(DisplayUtils.getTextColor())
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.isms_size_60dp))
                    .setHeight(WindowManager.LayoutParams.MATCH_PARENT);

            int type = adapter.getItemViewType(position);
            // 类型为 1 的条目额外提供编辑菜单
            if (type == 1) {
                rightMenu.addMenuItem(editItem);
            }
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before the action runs, so the row is not left open.
            menuBridge.closeMenu();
            int menuPosition = menuBridge.getPosition();
            int type = adapter.getItemViewType(adapterPosition);
            // For type 1 rows, both menu items go through notifyMenuAction; other rows only have
            // delete.
            if (type == 1) {
                notifyMenuAction(adapterPosition, menuPosition);

            } else {// 删除
                deleteResourceAt(adapterPosition);
            }
        }
    };

    private void notifyMenuAction(int adapterPosition, int menuPosition) {
        LocalResource resource = localResources.get(adapterPosition);
        // Menu position 0 (edit) gives action 2, and position 1 (delete) gives action 3.
        int actionType = menuPosition == 0
                ? 2
                : 3;
        if (operationListener != null) {
            operationListener.onResourceAction(resource, actionType);
        }
    }

    /**
     * Reports a click of type 3, then removes the row locally right away.
     */
    private void deleteResourceAt(int adapterPosition) {
        LocalResource resource = localResources.get(adapterPosition);
        if (operationListener != null) {
            operationListener.onResourceClick(resource, 3);
        }
        removeResource(resource);
    }

    /**
     * Returns this so calls can be chained.
     */
    public CollectResourceListView setOperationListener(ResourceOperationListener operationListener) {
        this.operationListener = operationListener;

        return this;
    }

    /**
     * Operation codes: onResourceClick gets 1 for a tap and 3 for a swipe delete on non-type-1
     * rows. onResourceAction gets 1 for the delete button, 2 for edit and 3 for a swipe delete on
     * type 1 rows.
     */
    public interface ResourceOperationListener {

        /**
         * 刷新请求
         */
        void onRefreshRequested();

        /**
         * 资源被点击
         * @param resource 被点击资源
         * @param operationType 点击操作类型
         */
        void onResourceClick(LocalResource resource, int operationType);
        /**
         * 用户执行了一个操作
         * @param operation 操作类型
         * @param resource 操作的资源
         */
        void onResourceAction(LocalResource resource, int operation);


        /**
         * 选择集合发生变化
         * @param isMultiSelectMode 是否是多选模式
         * @param selectedResources 已选中的资源集合
         */
        void onSelectionChanged(boolean isMultiSelectMode, List<LocalResource> selectedResources);
    }
}
