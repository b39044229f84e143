/*
 * Searches messages by keyword across four pages, one for all messages and three filtered by level
 * 3, 2 and 1, and keeps a keyword history shown as tags and saved through SearchViewModel. A
 * keyword from the keyboard's search action or from a history tap is sent to all four
 * SearchListFragment pages at once. Clearing the text clears all four pages and brings back the
 * history or the empty view. The view model also supplies the server's message levels, whose
 * result picks the search hint and renames the level tabs. onCreate's order matters: the pager
 * needs the views, and the history list needs its adapter before it is filled.
 */
package hik.bussiness.isms.elsphone.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dalsabex.hui.view.huitagview.HuiTagView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.DefaultFaceDataSource;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.corewrapper.utils.SystemUtils;
import hik.hui.searchbar.HuiBaseSearchBar;
import hik.hui.tablayout.HuiTabLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 *  处警信息搜索页面
 */
public class MessageSearchActivity extends BaseActivity implements View.OnClickListener {
    private SearchListFragment allFragment;
    private SearchListFragment levelOneFragment;
    private SearchListFragment levelTwoFragment;
    private SearchListFragment levelThreeFragment;
    private EditText searchEdit;
    private HuiTabLayoutView tabLayout;
    private ViewPager viewPager;

    private RelativeLayout historyGroup;
    private TagFlowLayout historyFlow;

    private ISMSEmptyView emptyView;

    /**
     * Backs historyAdapter directly, so changes show after notifyDataChanged; the newest keyword
     * comes first and no keyword appears twice.
     */
    private List<String> historyKeywords = new ArrayList<>();
    private TagAdapter<String> historyAdapter;

    private SearchViewModel viewModel;

    /**
     * The factory ignores the requested class and always builds a SearchViewModel over a
     * DefaultFaceDataSource; ViewModelProviders keeps that instance across configuration changes
     * of this activity.
     */
    private SearchViewModel createViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SearchViewModel(new DefaultFaceDataSource());
            }
        }).get(SearchViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elsphone_activity_event_search);
        viewModel = createViewModel();
        initViews();
        initPager();
        initHistoryFlow();
        initHistory();
        observeLevels();
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);

        HuiBaseSearchBar searchBar = findViewById(R.id.search_bar);
        searchEdit = searchBar.getEditText();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.search_viewpager);

        historyGroup = findViewById(R.id.search_history_group);
        historyFlow = findViewById(R.id.message_search_history_flow);

        View clearView = findViewById(R.id.history_clear_button);
        clearView.setOnClickListener(this);

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box, including after deleting a keyword, returns to history mode: tags
                // if keywords are saved, the empty view otherwise, and all four result lists are
                // cleared. The fragments exist by then because initPager runs in onCreate.
                if (TextUtils.isEmpty(s)) {
                    if (historyKeywords.isEmpty()) {
                        showEmptyHistory();
                    } else {
                        historyGroup.setVisibility(View.VISIBLE);
                    }
                    allFragment.clearSearch();
                    levelThreeFragment.clearSearch();
                    levelTwoFragment.clearSearch();
                    levelOneFragment.clearSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(searchEdit);
                finish();
            }
        });

        searchBar.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // Blank or whitespace-only input is consumed without searching, and the
                    // keyboard stays open.
                    String keyword = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        return true;
                    }

                    historyGroup.setVisibility(View.GONE);

                    KeyboardUtils.hideSoftInput(searchEdit);

                    // A keyword that is already saved keeps its old position; only new ones go to
                    // the front and are saved.
                    if (!historyKeywords.contains(keyword)) {
                        historyKeywords.add(0, keyword);
                        viewModel.saveHistorySearchList(historyKeywords);
                        historyAdapter.notifyDataChanged();
                    }

                    search(keyword);
                    return true;
                }

                // Other IME actions are left to the default handling.
                return false;
            }
        });
    }

    private void initPager() {
        // Page order is all, level 3, level 2, level 1, matching the tab order built in
        // updateLevelTabs.
        List<SearchListFragment> fragments = new ArrayList<>(4);
        allFragment = findOrCreateFragment(0, 0);
        levelThreeFragment = findOrCreateFragment(1, 3);
        levelTwoFragment = findOrCreateFragment(2, 2);
        levelOneFragment = findOrCreateFragment(3, 1);
        fragments.add(allFragment);
        fragments.add(levelThreeFragment);
        fragments.add(levelTwoFragment);
        fragments.add(levelOneFragment);

        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of three keeps every page created while another is on screen.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * After recreation the fragment manager restores pages under the tag FragmentPagerAdapter
     * gives them, "android:switcher:" plus the pager id and position; position 2 of pager 42 gives
     * "android:switcher:42:2". Reusing that fragment keeps the activity's fields pointing at the
     * pages actually shown. The level is used only when a new fragment is needed.
     */
    private SearchListFragment findOrCreateFragment(int position, int level) {
        Fragment restored = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        if (restored instanceof SearchListFragment) {
            return (SearchListFragment) restored;
        }
        return SearchListFragment.newInstance(level);
    }

    public void initHistoryFlow() {
        historyAdapter = new TagAdapter<String>(historyKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = View.inflate(MessageSearchActivity.this, R.layout.elsphone_view_search_label, null);
                HuiTagView textView = view.findViewById(R.id.content_text);
                textView.setText(s);
                return view;
            }
        };
        historyFlow.setAdapter(historyAdapter);

        // A tapped tag is searched as it stands, and the history order does not change.
        historyFlow.setOnTagClickListener((view, position, parent) -> {
            KeyboardUtils.hideSoftInput(searchEdit);
            historyGroup.setVisibility(View.GONE);
            String keyword = historyAdapter.getItem(position);
            fillSearchText(keyword);
            search(keyword);
            return true;
        });
    }

    private void search(String keyword) {
        allFragment.search(keyword);
        levelThreeFragment.search(keyword);
        levelTwoFragment.search(keyword);
        levelOneFragment.search(keyword);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.history_clear_button) {
            // The tags are removed from the layout directly, as well as cleared from the backing
            // list and the view model.
            historyKeywords.clear();
            viewModel.clearHistory();

            historyFlow.removeAllViews();

            showEmptyHistory();
        }
    }

    private void showEmptyHistory() {
        historyGroup.setVisibility(View.GONE);
        emptyView.showEmpty();
    }

    public void observeLevels() {
        // Only SUCCESS is handled; any other status leaves the hint and tabs as they are. A server
        // version of "1.3.0" is not below "1.2.0" and gets the handling-suggestion hint, while
        // "1.1.5" gets the remark hint. Tabs are rebuilt only for a non-empty level list.
        viewModel.getMessageLevels().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    MessageLevelListBean bean = (MessageLevelListBean) resource.data;
                    String serverVersion = bean.getVersion();
                    if (SystemUtils.compareVersion(serverVersion, "1.2.0") >= 0) {
                        searchEdit.setHint(R.string.elsphone_input_handling_sugges);
                    } else {
                        searchEdit.setHint(R.string.elsphone_remark_search);
                    }

                    if ((bean.getList() != null) && (!bean.getList().isEmpty())) {
                        updateLevelTabs(bean.getList());
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Needs historyAdapter from initHistoryFlow, which onCreate runs first.
     */
    private void initHistory() {
        historyKeywords.clear();
        historyKeywords.addAll(viewModel.getHistorySearchList());
        if (historyKeywords.isEmpty()) {
            showEmptyHistory();
        } else {
            historyGroup.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            historyAdapter.notifyDataChanged();
        }
    }

    /**
     * Setting the text fires the watcher, which does nothing for non-empty text; the cursor then
     * goes to the end and the box takes focus.
     */
    private void fillSearchText(String text) {
        searchEdit.setText(text);
        searchEdit.setSelection(text.length());
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
    }

    /**
     * Rebuilds the tabs with "all" selected at index 0, then tabs 1 to 3 for level keys 3, 2 and
     * 1. The loop runs size plus one times, so it tries only as many level tabs as there are
     * beans, up to three. Two beans try keys 3 and 2 only, and beans beyond the third add nothing.
     */
    private void updateLevelTabs(List<MessageLevelBean> beans) {
        tabLayout.removeAllTabs();
        for (int i = 0; i < beans.size() + 1; i++) {
            if (i == 0) {
                tabLayout.addTab(ISMSUtils.getString(R.string.elsphone_all), 0, true);
            } else if (i == 1) {
                addLevelTab(beans, "3", i);
            } else if (i == 2) {
                addLevelTab(beans, "2", i);
            } else if (i == 3) {
                addLevelTab(beans, "1", i);
            }
        }
    }

    /**
     * Adds the value of the first bean whose key matches the given number, at the given index; if
     * none matches, that index gets no tab.
     */
    private void addLevelTab(List<MessageLevelBean> beans, String key, int index) {
        for (MessageLevelBean bean : beans) {
            if (bean.getKey() == Integer.valueOf(key)) {
                tabLayout.addTab(bean.getValue(), index);
                break;
            }
        }
    }

    /**
     * Serves the fixed list built in initPager; a null list reports zero pages.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {
        private List<SearchListFragment> fragments;
        private SearchPagerAdapter(FragmentManager fm, List<SearchListFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments != null) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
