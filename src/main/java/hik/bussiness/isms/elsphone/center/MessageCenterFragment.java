/*
 * Paged list of event messages. Every refresh sets loading and posts page 1 to the view model;
 * results come back through getEventLogs() into handleResource, which fills the adapter or shows
 * the empty and error views. Refreshes can start from pull-to-refresh, visibility, the new-message
 * hint button, the error view, a filter result or a TimeDiffSwitch event, and later pages come
 * from viewModel.nextPage(). EventBus events, received from onCreate until onDestroy, mark the
 * last opened item's status and show a new-message hint for three seconds.
 */
package hik.bussiness.isms.elsphone.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.p;
import com.blankj.utilcode.util.t;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import hik.business.hi.portal.entry.IHiPortalEntry;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.Resource2;
import hik.bussiness.isms.elsphone.center.filter.MessageFilterActivity;
import hik.bussiness.isms.elsphone.data.DefaultFaceDataSource;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.data.eventbus.RefreshListBus;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.hi.core.function.msg.entity.TimeDiffSwitch;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.event.NotificationDotEvent;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.AnimationUtils2;
import hik.common.isms.basic.widget.ISMSEmptyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心
 */
public class MessageCenterFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in setupRecyclerView during onCreateView, so it is still null for EventBus events
     * that arrive before the view exists.
     */
    private MessageListAdapter adapter;
    private EasyRecyclerView recyclerView;
    private EventCenterViewModel viewModel;
    /**
     * True from onRefresh until handleResource gets SUCCESS or ERROR. Only visibility changes and
     * the refresh button check it; pull-to-refresh, retry, filter results and TimeDiffSwitch
     * reload anyway.
     */
    private boolean loading = false;
    private LinearLayout newRefreshHintLayout;
    /**
     * Looked up on first use in clearBadge and kept once it is not null.
     */
    private IHiPortalEntry portalEntry;
    /**
     * Adapter position of the item last opened in detail. onRefresh sets it back to -1 because
     * positions from the old list no longer apply.
     */
    private int selectedPosition = -1;
    /**
     * Posted three seconds after a new-message event. It is removed when the hint is shown again
     * or its button is clicked, so only the latest schedule hides the hint.
     */
    private final Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            newRefreshHintLayout.setVisibility(View.GONE);
            newRefreshHintLayout.setAnimation(AnimationUtils2.c());
        }
    };


    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.elsphone_fragment_event_center, container, false);
        newRefreshHintLayout = contentView.findViewById(R.id.message_new_refresh_hint_layout);
        recyclerView = contentView.findViewById(R.id.message_recyclerView);
        bindClickListeners(contentView);
        setupRecyclerView();
        // Creates viewModel and observes it with the view lifecycle owner, so observation ends
        // with the view and is set up again on the next onCreateView.
        observeViewModel();
        return contentView;
    }

    private EventCenterViewModel createViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
                // The factory ignores the requested class and always builds an
                // EventCenterViewModel over a new DefaultFaceDataSource. ViewModelProviders keeps
                // that instance for this fragment, so later view recreations get the same view
                // model.
                return (T) new EventCenterViewModel(new DefaultFaceDataSource());
            }
        }).get(EventCenterViewModel.class);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Becoming visible starts the elsphone_event statistics timing, and becoming hidden ends
        // it.
        trackEvent(visible);
        // we don't want a refresh to be overlapped
        if (visible && !loading) {
            viewModel.reset();
            onRefresh();
        }
    }

    private void bindClickListeners(View contentView) {
        contentView.findViewById(R.id.message_new_click_refresh_button).setOnClickListener(this::onRefreshButtonClick);
        // filter icon
        ((ImageButton) contentView.findViewById(R.id.message_filter_button)).setOnClickListener(this::onFilterClick);
    }

    private void onRefreshButtonClick(View view) {
        newRefreshHintLayout.setVisibility(View.GONE);
        // Cancels the pending auto-hide, since the hint has just been hidden by hand.
        newRefreshHintLayout.removeCallbacks(hideHintRunnable);
        if (!loading) {
            recyclerView.setRefreshing(true);
            onRefresh();
        }
    }

    private void onFilterClick(View view) {
        // 点击筛选
        Intent intent = new Intent(getActivity(), MessageFilterActivity.class);
        // Current filter values go out under these keys, and onActivityResult reads them back
        // under the same keys. Each key must stay paired with the same view model field on both
        // sides.
        intent.putExtra("event_rule_name", viewModel.getSortField());
        intent.putExtra("event_rule_id", viewModel.getKeyword());
        intent.putExtra("event_level", viewModel.getDeviceNumber());
        intent.putExtra("event_handle_status", viewModel.getEventType());
        // onActivityResult tests the result code, not this request code, so the filter screen must
        // return result code 101 for its values to be applied.
        startActivityForResult(intent, 101);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        DividerDecoration itemDecoration = new DividerDecoration(ISMSUtils.getColor(R.color.isms_skin_common_bg),
                p.a(15.0F), 0, 0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.a(itemDecoration);
        adapter = new MessageListAdapter(getActivity());
        adapter.a(R.layout.isms_item_load_error, new RecyclerArrayAdapter.b_2() {
            @Override
            public void b() {
                adapter.c();
            }

            @Override
            public void a() {
            }
        });

        // This callback, registered with the load-more layout, asks for the next page. Its result
        // arrives through handleResource with the view model's current page number.
        adapter.a(R.layout.isms_item_load_more, new RecyclerArrayAdapter.e() {
            @Override
            public void a() {
                viewModel.nextPage();
            }

            @Override
            public void b() {

            }
        });

        adapter.a(R.layout.isms_item_load_no_more);
        // openDetail receives the clicked item's adapter position.
        adapter.a((RecyclerArrayAdapter.c_2) this::openDetail);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.hui_brand, R.color.hui_link, R.color.hui_success);
        // The error view is cast to ISMSEmptyView next, so the layout's error view must be of that
        // type; its error text then retries through onErrorRetryClick.
        recyclerView.setAdapterWithProgress(adapter);
        ((ISMSEmptyView) recyclerView.getErrorView()).setErrorTextClickListener(this::onErrorRetryClick);
    }

    private void openDetail(int position) {
        // Negative positions are ignored, so no detail screen opens without an item index.
        if (position < 0) {
            return;
        }
        //跳转消息详情
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        EventLogDetail eventLogDetail = adapter.c(position);
        // If no item is found at the position, the detail screen still opens, but without the
        // event extras.
        if (eventLogDetail != null) {
            intent.putExtra("eventId", eventLogDetail.getId());
            intent.putExtra("happenTime", eventLogDetail.getStartTime());
            intent.putExtra("event_log_detail", eventLogDetail);
        }
        if (null != getActivity()) {
            // Saved so that handleListItemStatus can update this row when the detail screen
            // reports on its event.
            selectedPosition = position;
            startActivity(intent);
        }
    }

    private void onErrorRetryClick(View view) {
        recyclerView.c();
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            // A missing event_handle_status extra becomes -1. All four filter values are stored
            // before onRefresh posts page 1.
            viewModel.setEventType(data.getIntExtra("event_handle_status", -1));
            viewModel.setKeyword(data.getStringExtra("event_rule_id"));
            viewModel.setSortField(data.getStringExtra("event_rule_name"));
            viewModel.setDeviceNumber(data.getStringExtra("event_level"));
            recyclerView.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Set before posting, so a visibility change or the refresh button can't start a second
        // load while this one runs.
        loading = true;
        selectedPosition = -1;
        //请求第一页数据
        viewModel.getPageNumber().postValue(1);
    }

    private void observeViewModel() {
        viewModel = createViewModel();
        viewModel.getEventLogs().observe(getViewLifecycleOwner(), this::handleResource);
    }

    private void handleResource(Resource2 resource) {
        // Any status other than SUCCESS or ERROR is ignored, and loading stays true until a final
        // result arrives.
        switch (resource.status) {
            case SUCCESS:
                loading = false;
                recyclerView.setRefreshing(false);
                // The cast assumes the resource carries a list of EventLogDetail. The page number
                // comes from the view model, not from the resource.
                handleListData((List<EventLogDetail>) resource.data,
                        viewModel.getCurrentPage());
                break;
            case ERROR:
                loading = false;
                recyclerView.setRefreshing(false);
                showError(resource.errorCode);
                break;
            default:
                break;
        }
    }

    private void handleListData(List<EventLogDetail> eventLogDetails, int currentPage) {
        recyclerView.d();
        if (eventLogDetails.isEmpty()) {
            // Page 1 always calls adapter.h() first, whether or not it has items. A later page
            // without items calls adapter.a() instead.
            if (currentPage == 1) {
                adapter.h();
            } else {
                adapter.a();
            }
        } else {
            if (currentPage == 1) {
                adapter.h();
                // The app badge is cleared only when a first page arrives with items.
                clearBadge();
            }
            adapter.a(eventLogDetails);
        }

        if (currentPage == 1 && adapter.i() == 0) {
            // no data, we need to show the empty view
            recyclerView.b();
        }
    }

    private void showError(int errorCode) {
        // 显示错误
        if (adapter.i() == 0) {
            // 显示空界面 点击重新加载
            recyclerView.a();
        } else {
            // 提示轻提示
            t.c(R.string.elsphone_request_data_error);
            adapter.b();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleListItemStatus(RefreshListBus bus) {
        // EventBus is registered in onCreate, before onCreateView builds the adapter, so an event
        // can arrive while the adapter is still null.
        if(adapter==null){
            return;
        }
        EventLogDetail detail = adapter.c(selectedPosition);
        // Only the row opened last is checked, and only when its id matches the bus event. A
        // handle status of 0 becomes 1 and that row is redrawn.
        if (null != detail && TextUtils.equals(detail.getId(), bus.eventId)) {
            if (detail.getHandleStatus() == 0) {
                ((EventLogDetail) adapter.c(selectedPosition)).setHandleStatus(1);
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotificationDotEvent(NotificationDotEvent event) {
        // Only event id 4100 is handled, and only when it asks for the dot to be shown.
        if (event.getEventId() == 4100) {
            if (event.isShowDot()) {
                // Ignored while the fragment is hidden, so the hint never appears off screen.
                if (!isFragmentVisible()) {
                    return;
                }
                // 显示刷新提示框 3秒后消失
                if (newRefreshHintLayout.getVisibility() == View.GONE) {
                    newRefreshHintLayout.setVisibility(View.VISIBLE);
                    newRefreshHintLayout.setAnimation(AnimationUtils2.d());
                } else if (newRefreshHintLayout.getVisibility() == View.VISIBLE) {
                    // If the hint is already showing, its earlier hide is cancelled, so the
                    // three-second timer starts again from this event.
                    newRefreshHintLayout.removeCallbacks(hideHintRunnable);
                }
                newRefreshHintLayout.postDelayed(hideHintRunnable, 3 * 1000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDstEvent(TimeDiffSwitch tds) {
        // This reloads page 1 without checking loading, so it can overlap a load that is already
        // running.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs onPause only while the fragment counts as visible.
        if (isFragmentVisible()) {
            HiDataStatistics.getInstance().logEvent(getActivity(), "onPause");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime rather than for its view's lifetime, so the
        // handlers must cope with a missing view or adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the registration made in onCreate, so events stop reaching this destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    private void trackEvent(boolean start) {
        if (start) {
            HiDataStatistics.getInstance().onEventStart(getActivity(),
                    "elsphone_event", null, false);
        } else {
            HiDataStatistics.getInstance().onEventEnd(getActivity(),
                    "elsphone_event", null);
        }
    }

    /**
     * 清除应用消息推送数字徽章
     */
    private void clearBadge() {
        if (portalEntry == null) {
            // A null lookup result is not cached, so the lookup runs again on the next call.
            portalEntry = HiModuleManager.getInstance().getNewObjectWithInterface(IHiPortalEntry.class);
        }
        if (portalEntry != null) {
            // Uses the same elsphone_event key as the statistics timing in trackEvent.
            portalEntry.clearMessageBadageNum("elsphone_event");
        }
    }

}
