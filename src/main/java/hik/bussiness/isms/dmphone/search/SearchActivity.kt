/*
 * Drives a search screen that switches among three views: a history tag cloud, a tabbed pager of
 * region and device results, and an empty-state text. A search starts from the keyboard search
 * action or a tap on a history tag. Either way the other views are hidden, a loading dialog is
 * shown and the view model is called, which later sets searchFinished. updateTabs then rebuilds
 * the fragments and tabTitles lists that the pager adapter reads directly, so the lists must be
 * filled before the adapter is notified. viewModel and tagAdapter must both exist before
 * loadHistory first runs.
 */
package hik.bussiness.isms.dmphone.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.k
import com.dalsabex.hui.view.huitagview.HuiTagView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.data.Status
import hik.bussiness.isms.dmphone.data.bean.DMSearchKey
import hik.bussiness.isms.dmphone.injection.Injection
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.DialogUtils
import kotlinx.android.synthetic.main.dmphone_activity_search.*
import java.text.MessageFormat
import java.util.ArrayList

class SearchActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read lazily from the launching intent and passed on unchanged to the view model, so it may
     * be null when the extra is absent.
     */
    private val deviceType: String? by lazy {
        intent.getStringExtra("isms_dmphone_resource_type")
    }

    private lateinit var viewModel: SearchViewModel

    private lateinit var tagAdapter: TagAdapter<DMSearchKey>
    /**
     * Backs tagAdapter. loadHistory refills this same list in place, so the adapter keeps pointing
     * at it.
     */
    private val history = ArrayList<DMSearchKey>()

    /**
     * Both lists are shared by reference with SearchPagerAdapter. updateTabs clears and refills
     * them together, so each title matches the fragment at the same index.
     */
    private val fragments = ArrayList<Fragment>(2)
    private val tabTitles = ArrayList<String>(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmphone_activity_search)

        setupSearchBar()

        setupViewPager()

        setupHistoryTags()

        setupViewModel()
    }

    /**
     * History is loaded here, after onCreate has finished, so viewModel and tagAdapter are already
     * set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        loadHistory()
    }

    private fun setupSearchBar() {
        top_search_layout.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        top_search_layout.setRightTextOnClickListener { finish() }
        top_search_layout.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field brings the history view back. A null Editable yields null
                // rather than 0, so it is ignored.
                if (s?.length == 0) {
                    loadHistory()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        top_search_layout.setEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                // Input made only of whitespace trims to empty and is consumed without starting a
                // search.
                val content = top_search_layout.editText.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    return@OnEditorActionListener true
                }

                history_group.visibility = View.GONE
                search_group.visibility = View.VISIBLE
                search_empty_view.visibility = View.GONE
                k.b(top_search_layout.editText)

                DialogUtils.showLoading(this, R.string.dmphone_searching_resource, false)

                // Only this path saves the key; a tapped history tag is searched without being
                // saved again.
                viewModel.saveSearchKey(content)
                viewModel.search(content)
                return@OnEditorActionListener true
            }

            // Returning false for other actions leaves them to the default handling.
            return@OnEditorActionListener false
        })
    }

    private fun setupViewPager() {
        // The pager starts with no pages, so its count stays 0 until updateTabs fills the shared
        // lists.
        search_group.visibility = View.VISIBLE
        fragments.clear()
        val pagerAdapter = SearchPagerAdapter(supportFragmentManager, fragments, tabTitles)
        search_viewpager.adapter = pagerAdapter
        search_tablayout.setupWithViewPager(search_viewpager)
    }

    private fun setupHistoryTags() {
        history_group.visibility = View.VISIBLE
        search_history_clear_button.setOnClickListener(this@SearchActivity)

        tagAdapter = object : TagAdapter<DMSearchKey>(history) {
            override fun getView(parent: FlowLayout?, position: Int, mutableBlurInfo: DMSearchKey?)
                    : View {
                val root = View.inflate(this@SearchActivity, R.layout.dmphone_view_search_history,
                        null)
                val ssiHuiTagView = root.findViewById<HuiTagView>(R.id.content_text)
                ssiHuiTagView.setText(mutableBlurInfo?.keyword)
                return root
            }
        }
        search_tag_layout.adapter = tagAdapter
        search_tag_layout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                DialogUtils.showLoading(this@SearchActivity, R.string.dmphone_searching_resource, false)
                history_group.visibility = View.GONE
                search_group.visibility = View.VISIBLE
                search_empty_view.visibility = View.GONE
                // A null keyword becomes an empty search string. Setting it as the text then fires
                // the watcher with length 0, which reloads history over the search view.
                val tagKey = tagAdapter.getItem(position).keyword ?: ""
                top_search_layout.editText.setText(tagKey)
                // The caret is moved only after the text is set, because the selection index must
                // fall within the new text.
                top_search_layout.editText.setSelection(tagKey.length)
                top_search_layout.editText.isFocusableInTouchMode = true
                k.b(top_search_layout.editText)
                viewModel.search(tagKey)

                return true
            }

        })
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, Injection.provideViewModelFactory())
                .get(SearchViewModel::class.java)
        // The observer below reacts only to a true value, so false or null leaves the tabs
        // unchanged.
        viewModel.setDeviceType(deviceType)

        viewModel.searchFinished.observe(this, Observer { finished ->
            if (finished == true) {
                updateTabs()
            }
        })
    }

    /**
     * 更新tab。
     * 设备接口和区域接口同时返回数据或者失败才更新tab。
     */
    private fun updateTabs() {
        // While either state is still null, that request has not reported yet, so the method
        // returns and the loading dialog stays on screen.
        val deviceStatus = viewModel.deviceState.value?.status
        val regionStatus = viewModel.regionState.value?.status

        if (deviceStatus == null || regionStatus == null) {
            return
        }

        fragments.clear()
        tabTitles.clear()

        // A failed request still gets a tab with a count of 0, but a success with a null or empty
        // list gets no tab. For example, if the region search failed and 3 devices were found, the
        // tabs are region (0) followed by device (3).
        if (regionStatus == Status.FAILED) {
            fragments.add(RegionListFragment.newInstance())
            tabTitles.add(MessageFormat.format(getString(R.string.dmphone_search_region_tab), 0))

        } else {
            val regionList = viewModel.regions.value

            regionList?.let {
                if (!it.list.isNullOrEmpty()) {
                    fragments.add(RegionListFragment.newInstance())
                    tabTitles.add(MessageFormat.format(getString(R.string.dmphone_search_region_tab),
                            it.list?.size ?: 0))
                }
            }
        }

        if (deviceStatus == Status.FAILED) {
            fragments.add(DeviceListFragment.newInstance())
            tabTitles.add(MessageFormat.format(getString(R.string.dmphone_search_device_tab), 0))
        } else {
            val deviceList = viewModel.devices.value
            deviceList?.let {
                if (!it.list.isNullOrEmpty()) {
                    fragments.add(DeviceListFragment.newInstance())
                    tabTitles.add(MessageFormat.format(getString(R.string.dmphone_search_device_tab),
                            it.list?.size ?: 0))
                }
            }
        }

        // Notifying only after both lists are rebuilt makes the adapter read the new count and
        // recreate every page.
        search_viewpager.adapter?.notifyDataSetChanged()

        // The lists can only be empty when both requests succeeded with no matches, because any
        // failure adds a tab.
        if (fragments.isEmpty()) {
            showEmptySearchResult()
        } else {
            history_group.visibility = View.GONE
            search_group.visibility = View.VISIBLE
            search_empty_view.visibility = View.GONE
        }

        DialogUtils.dismissLoading()
    }

    private fun showEmptySearchResult() {
        history_group.visibility = View.GONE
        search_group.visibility = View.GONE
        search_empty_view.visibility = View.VISIBLE
        search_empty_view.setText(R.string.isms_no_data)
        search_empty_view.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this,
                R.drawable.isms_default_no_result_md), null, null)
    }

    private fun loadHistory() {
        val data = viewModel.getSearchHistory()
        if (data.isNullOrEmpty()) {
            showNoHistory()
            return
        }

        history_group.visibility = View.VISIBLE
        search_group.visibility = View.GONE
        search_empty_view.visibility = View.GONE
        history.clear()
        // data cannot be null here because of the check above. The list is reversed so the last
        // stored key is shown first.
        history.addAll(data!!.reversed())
        tagAdapter.c()
    }


    private fun showNoHistory() {
        history_group.visibility = View.GONE
        search_group.visibility = View.GONE
        search_empty_view.visibility = View.VISIBLE
        search_empty_view.setText(R.string.dmphone_search_no_history)
        search_empty_view.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this,
                R.drawable.isms_default_no_data_md), null, null)
    }

    /**
     * Only the clear button uses this listener. The local history list is not emptied; it is just
     * hidden until loadHistory refills it.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.search_history_clear_button) {
            viewModel.clearSearchHistory()
            showNoHistory()
        }
    }
}
