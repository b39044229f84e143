/*
 * Shows paged search results of event logs for one event level, taken from the arguments, and a
 * keyword passed to search(). Pages come from a SearchViewModel scoped to the host activity.
 * loadData asks it for the current page and observes the result on the view lifecycle. Every
 * request takes a fresh requestId, and only the newest one's result reaches handleResult and
 * updateList. Pull-to-refresh, the error view and search() restart at page 1, and the adapter's
 * load-more callback moves to the next page.
 */
package hik.bussiness.isms.elsphone.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.p;
import com.blankj.utilcode.util.t;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.Resource2;
import hik.bussiness.isms.elsphone.center.MessageListAdapter;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.common.isms.basic.base.BaseFragment;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;

import java.util.List;

/**
 * 用于显示搜索列表的Fragment
 */
public class SearchListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Assigned in onActivityCreated, so loadData cannot run before then.
     */
    private SearchViewModel viewModel;
    private MessageListAdapter adapter;
    private EasyRecyclerView recyclerView;

    /**
     * Read from the "message_event_level" argument, and stays 0 when the fragment has no
     * arguments.
     */
    private int eventLevel = 0;

    private String keyword = "";

    /**
     * One-based page to ask for next. Refresh, search and clearSearch reset it to 1, and the
     * load-more callback increments it.
     */
    private int page = 1;

    /**
     * Incremented by every loadData and by clearSearch. A result is handled only if the id it
     * captured still equals this field. Example: searching "a" takes id 1 and "ab" takes id 2, so
     * when id 1's result arrives, 1 != 2 and it is dropped.
     */
    private int requestId = 0;

    /**
     * Page of the request whose result is being handled, copied just before handleResult so
     * updateList can tell page 1 from later pages.
     */
    private int resultPage = 1;

    public SearchListFragment() {
    }

    /**
     * The level is stored under the same key that onActivityCreated reads back.
     */
    public static SearchListFragment newInstance(int level) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle arg = new Bundle();
        arg.putInt("message_event_level", level);
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =inflater.inflate(R.layout.isms_layout_search_list,container,false);
        recyclerView = view.findViewById(R.id.recyclerView);
        setupRecyclerView();
        return  view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments() != null) {
            eventLevel = getArguments().getInt("message_event_level");
        }

        // Scoped to requireActivity(), so the instance belongs to the activity rather than to this
        // fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(SearchViewModel.class);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        DividerDecoration divider = new DividerDecoration(
                ISMSUtils.getColor(R.color.isms_skin_common_bg),p.a(15.0F),0,0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.a(divider);

        adapter = new MessageListAdapter(getActivity());
		//设置错误视图
        adapter.a(R.layout.isms_item_load_error, new RecyclerArrayAdapter.b_2 () {
            @Override
            public void b() {
                adapter.c();
            }
            @Override
            public void a() {
            }
        });

        // 底部数据加载状态
        adapter.a(R.layout.isms_item_load_more, new RecyclerArrayAdapter.e() {
            // page is advanced before loadData because loadData captures the page field as the
            // page to request.
            @Override
            public void a() {
                page ++;
                loadData();
            }

            @Override
            public void b() {
            }
        });
        // 没有更多数据
        adapter.a(R.layout.isms_item_load_no_more);

        adapter.a((RecyclerArrayAdapter.c_2) this::openDetail);

        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.hui_brand, R.color.hui_link, R.color.hui_success);
        recyclerView.setAdapterWithProgress(adapter);

        final ISMSEmptyView errorView = (ISMSEmptyView)recyclerView.getErrorView();
        // The recycler's error view must be an ISMSEmptyView, or this cast throws.
        errorView.setErrorTextClickListener(this::onErrorClick);
    }

    /**
     * Negative positions are ignored. If the item lookup returns null, the detail activity still
     * starts, only without extras, and nothing starts while the fragment has no activity.
     */
    private void openDetail(int position) {
        if (position < 0) {
            return;
        }
        Intent intent      = new Intent(getActivity(), MessageDetailActivity.class);
        EventLogDetail eventLogDetail = adapter.c(position);

        if (eventLogDetail != null) {
            intent.putExtra("eventId",eventLogDetail.getId());
            intent.putExtra("happenTime",eventLogDetail.getStartTime());
            intent.putExtra("event_log_detail",eventLogDetail);
        }

        if(getActivity() != null){
            startActivity(intent);
        }
    }

    /**
     * Retries from the first page.
     */
    private void onErrorClick(View view) {
        recyclerView.c();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        this.loadData();
    }

    /**
     * Needs the view created, since adapter is used without a null check, and needs
     * onActivityCreated to have run so viewModel is set.
     */
    public void search(String keyword){
        this.keyword = keyword;
        this.page = 1;
        adapter.h();
        recyclerView.c();
        this.loadData();
    }

    /**
     * Bumping requestId makes any request still in flight get dropped when it returns. The null
     * check lets this run before the view exists.
     */
    public void clearSearch(){
        this.keyword = "";
        this.page = 1;
        requestId++;
        if(adapter != null) {
            adapter.h();
        }
    }

    /**
     * pageIndex picks the branch. Page 1 always runs adapter.h() first. A later empty page goes to
     * adapter.a() with no arguments, and a later non-empty page only to adapter.a(eventLogs). The
     * check on adapter.i() at the end applies to page 1 only.
     */
    private void updateList(List<EventLogDetail> eventLogs, int pageIndex){
        recyclerView.d();

        if (eventLogs.isEmpty()) {
            if (pageIndex == 1) {
                adapter.h();
            } else {
                adapter.a();
            }
        }else {
            if (pageIndex == 1) {
                adapter.h();
            }
            adapter.a(eventLogs);
        }

        if(pageIndex == 1 && adapter.i() == 0){
            recyclerView.b();
        }
    }

    /**
     * Branches on adapter.i() == 0: when it is zero, recyclerView.a() runs; otherwise a string
     * resource goes to t.c and adapter.b() runs.
     */
    private void handleError(int message) {
        if(adapter.i() == 0){
            recyclerView.a();
        }else{
            t.c(R.string.elsphone_request_data_error);
            adapter.b();
        }
    }

    /**
     * page and the new id are captured before the call. The observer compares the captured id with
     * the field at delivery time, so only the latest request wins.
     */
    private void loadData() {
        final int requestPage = page;
        final int request = ++requestId;
        viewModel.searchEventLogs(page, eventLevel, keyword)
                .observe(getViewLifecycleOwner(), result -> {
                    if (request == requestId) {
                        resultPage = requestPage;
                        handleResult(result);
                    }
                });
    }

    /**
     * setRefreshing(false) runs for every status. Any status other than SUCCESS or ERROR does
     * nothing more.
     */
    private void handleResult(Resource2 result) {
        recyclerView.setRefreshing(false);
        switch (result.status) {
            case SUCCESS:
                // The page is the one recorded when the request was made.
                updateList((List<EventLogDetail>)result.data,resultPage);
                break;
            case ERROR:
                handleError(result.message);
                break;
            default:
                break;
        }
    }
}
