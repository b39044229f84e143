/*
 * Runs the device-management search screen, which switches between three states in one layout:
 * saved keyword chips, tabbed results and a single empty-message view. A search starts from the
 * keyboard's search action or a tap on a history chip, shows a loading dialog that cannot be
 * cancelled and calls viewModel.search. When searchState turns true, updateTabs rebuilds the
 * region and device pages. The fragments and tabTitles lists are shared by reference with
 * SearchPagerAdapter, so they are changed in place and then followed by notifyDataSetChanged.
 * onCreate must set up the search bar and history before observing, because the observers use
 * huiSearchBar and tagAdapter.
 */
package hik.isee.dmphone.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.tabs.TabLayout
import com.mellera.utils.ResourceUtils
import hik.common.hui.navbar.HUINavBar
import hik.common.hui.searchbar.HUISearchBar
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.widget.LoadingUtil
import hik.isee.basic.widget.MyFlexboxLayoutManager
import hik.isee.dmphone.DmModelFactory
import hik.isee.dmphone.R
import hik.isee.dmphone.model.LocalDMSearchKeyword
import hik.isee.dmphone.model.Status
import hik.isee.resource.manage.irds.model.ResourceType
import java.text.MessageFormat

class SearchActivity : BaseActivity(), View.OnClickListener {

    private lateinit var huiSearchBar: HUISearchBar
    /**
     * Built with DmModelFactory on first access; viewModels keeps the same instance across
     * configuration changes.
     */
    private val viewModel: SearchViewModel by viewModels { DmModelFactory() }
    private lateinit var tagAdapter: SearchKeywordAdapter
    /**
     * Read lazily, so the intent extra is first looked up when observeViewModel maps it to a
     * ResourceType.
     */
    private val resourceTypeArg: String by lazy {
        intent.getStringExtra("isms_dmphone_resource_type")
    }
    /**
     * Backing list handed to tagAdapter; it is cleared and refilled in place so the adapter sees
     * the new chips.
     */
    private val keywords: ArrayList<LocalDMSearchKeyword> = ArrayList()
    /**
     * Shared with SearchPagerAdapter and index-paired with tabTitles; updateTabs adds at most two
     * entries (region, then device), matching the initial capacity.
     */
    private val fragments: ArrayList<Fragment> = ArrayList(2)
    private val tabTitles: ArrayList<String> = ArrayList(2)

    // Maps the resource type passed in the intent; unknown values fall back to encoding devices
    private fun String.toResourceType(): ResourceType {
        return when (this) {
            "visDevice" -> ResourceType.VIS_DEVICE
            "encodeDevice" -> ResourceType.ENCODE_DEVICE
            "acsDevice" -> ResourceType.ACS_DEVICE
            else -> ResourceType.ENCODE_DEVICE
        }
    }

    /**
     * Shows the history area, routes the clear button to onClick and lays the keyword chips out as
     * a wrapping flexbox.
     */
    private fun setupHistory() {
        findViewById<Group>(R.id.history_group).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.search_history_clear_button).setOnClickListener(this)

        tagAdapter =
            SearchKeywordAdapter(R.layout.dmphone_view_search_history, keywords)
        // Row direction with wrap lets chips of different widths flow onto the next line instead
        // of scrolling sideways.
        val manager: FlexboxLayoutManager = MyFlexboxLayoutManager(this)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.alignItems = AlignItems.STRETCH
        findViewById<RecyclerView>(R.id.search_tag_layout).layoutManager = manager
        findViewById<RecyclerView>(R.id.search_tag_layout).adapter = tagAdapter
        // A chip tap runs the same search flow as the keyboard action but does not call
        // saveHistory.
        tagAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                LoadingUtil.showWithMessageAndCancelable(
                    this@SearchActivity,
                    R.string.isecurephone_dmphone_searching_resource_msg,
                    false
                )
                // Switches to the results area before the results arrive; updateTabs later decides
                // between tabs and the no-result view.
                findViewById<Group>(R.id.history_group).visibility = View.GONE
                findViewById<Group>(R.id.search_group).visibility = View.VISIBLE
                findViewById<TextView>(R.id.search_empty_view).visibility = View.GONE
                val keyword: String = tagAdapter.getItem(position).keyword
                // setText fires the text watcher, but it only reloads history when the text is
                // empty; the cursor is then moved to the end of the keyword.
                huiSearchBar.editText.setText(keyword)
                huiSearchBar.editText.setSelection(keyword.length)
                huiSearchBar.editText.isFocusableInTouchMode = true
                KeyboardUtils.hideSoftInput(huiSearchBar.editText)
                viewModel.search(keyword)
            }

        })
    }

    private fun setupSearchBar() {

        // The search bar is the nav bar's custom view; every later use of huiSearchBar depends on
        // this assignment running first.
        huiSearchBar = findViewById<HUINavBar>(R.id.titleBar).customView as HUISearchBar
        // Makes the keyboard show a search key, whose action code onEditorAction checks for.
        huiSearchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH)

        findViewById<HUINavBar>(R.id.titleBar).rightRegion.leftTextButton.setOnClickListener {
            finish()
        }
        huiSearchBar.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only fires when the field becomes completely empty, for example after clearing;
                // a null Editable gives null, which is not 0, so nothing happens.
                if (s?.length == 0) {
                    viewModel.getHistory()
                }
            }

        })
        huiSearchBar.setEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Other actions return false so the default editor handling still applies.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    val text: String = huiSearchBar.editText.text.toString()
                    // Input of only spaces, such as "  ", trims to "" and is consumed without a
                    // search.
                    val key: String = text.trim();
                    if (TextUtils.isEmpty(key)) {
                        return true
                    }
                    findViewById<Group>(R.id.history_group).visibility = View.GONE
                    findViewById<Group>(R.id.search_group).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.search_empty_view).visibility = View.GONE
                    //隐藏软键盘
                    KeyboardUtils.hideSoftInput(huiSearchBar.editText)
                    LoadingUtil.showWithMessageAndCancelable(
                        this@SearchActivity,
                        R.string.isecurephone_dmphone_searching_resource_msg,
                        false
                    )
                    // The trimmed key is saved before the search is issued, so history stores
                    // "abc" for input " abc ".
                    viewModel.saveHistory(key)
                    viewModel.search(key)
                    return true
                }
                return false
            }

        })

    }


    /**
     * Creates the pager adapter over the shared lists once; later tab changes only mutate the
     * lists and notify.
     */
    private fun setupViewPager() {
        findViewById<Group>(R.id.search_group).visibility = View.VISIBLE
        fragments.clear()
        val adapter =
            SearchPagerAdapter(supportFragmentManager, fragments, tabTitles)
        findViewById<ViewPager>(R.id.search_viewpager).adapter = adapter
        // TabLayout takes its tab labels from the adapter's getPageTitle and refreshes them when
        // the adapter notifies.
        findViewById<TabLayout>(R.id.search_tablayout).setupWithViewPager(findViewById(R.id.search_viewpager))
    }


    private fun observeViewModel() {
        // Set in onCreate, before any search can be started from user input.
        viewModel.resourceType = resourceTypeArg.toResourceType()
        // Only a true value rebuilds the tabs; false or null updates are ignored.
        viewModel.searchState.observe(this, Observer {
            if (it == true) {
                updateTabs()
            }
        })
        // A null or empty list shows the no-history message; otherwise the chips are shown and any
        // old result pages are dropped.
        viewModel.historyList.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                showNoHistory()
            } else {
                findViewById<Group>(R.id.history_group).visibility = View.VISIBLE
                findViewById<Group>(R.id.search_group).visibility = View.GONE
                findViewById<TextView>(R.id.search_empty_view).visibility =
                    View.GONE
                keywords.clear()
                // Chips show the delivered list in reverse order, so [a, b, c] is displayed as c,
                // b, a.
                keywords.addAll(it.reversed())
                tagAdapter.notifyDataSetChanged()
                findViewById<Group>(R.id.search_group).visibility = View.GONE
                // Emptying fragments and notifying removes stale result tabs left over from the
                // previous search.
                fragments.clear()
                findViewById<ViewPager>(R.id.search_viewpager).adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Shares search_empty_view with showNoResult; only the text differs.
     */
    private fun showNoHistory() {
        findViewById<Group>(R.id.history_group).visibility = View.GONE
        findViewById<Group>(R.id.search_group).visibility = View.GONE
        findViewById<TextView>(R.id.search_empty_view).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.search_empty_view).setText(R.string.isecurephone_dmphone_search_no_history_msg)
        findViewById<TextView>(R.id.search_empty_view).setCompoundDrawablesWithIntrinsicBounds(
            null,
            ResourceUtils.getDrawable(R.drawable.basic_ic_dafault_full_no_data),
            null,
            null
        )
    }

    private fun showNoResult() {
        findViewById<Group>(R.id.history_group).visibility = View.GONE
        findViewById<Group>(R.id.search_group).visibility = View.GONE
        findViewById<TextView>(R.id.search_empty_view).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.search_empty_view).setText(R.string.isecurephone_dmphone_no_result_msg)
        findViewById<TextView>(R.id.search_empty_view).setCompoundDrawablesWithIntrinsicBounds(
            null,
            ResourceUtils.getDrawable(R.drawable.basic_ic_dafault_full_no_data),
            null,
            null
        )
    }

    /**
     * Builds at most two tabs, region first and device second, from the view model's current state
     * and list values.
     */
    private fun updateTabs() {
        val deviceStatus = viewModel.deviceState.value?.status
        val regionStatus = viewModel.regionState.value?.status
        //目前会有两个值请求完成，都推了搜索状态过来，可以接收任意一个状态，保证两个请求都完成显示数据
        if (deviceStatus == null || regionStatus == null) {
            return
        }
        // Cleared in place rather than replaced, because the pager adapter holds these exact list
        // objects.
        fragments.clear()
        tabTitles.clear()

        // A failed request still gets a tab, labelled with a count of 0, so the failure is visible
        // as a tab.
        if (regionStatus == Status.FAILED) {
            fragments.add(RegionListFragment.newInstance())
            tabTitles.add(
                MessageFormat.format(
                    getString(R.string.isecurephone_dmphone_search_region_tab_name),
                    0
                )
            )
        } else {
            // On success, a null or empty list adds no tab; for example, 3 regions gives a title
            // formatted with 3.
            viewModel.regionList.value?.list?.let {
                if (it.isNotEmpty()) {
                    fragments.add(RegionListFragment.newInstance())
                    tabTitles.add(
                        MessageFormat.format(
                            getString(R.string.isecurephone_dmphone_search_region_tab_name),
                            it.size
                        )
                    )
                }
            }
        }
        // Same rule as for regions: a failed device request shows a 0 tab, otherwise only a
        // non-empty list adds one.
        if (deviceStatus == Status.FAILED) {
            fragments.add(DeviceListFragment.newInstance())
            tabTitles.add(
                MessageFormat.format(
                    getString(R.string.isecurephone_dmphone_search_device_tab_name),
                    0
                )
            )
        } else {
            viewModel.deviceList.value?.list?.let {
                if (it.isNotEmpty()) {
                    fragments.add(DeviceListFragment.newInstance())
                    tabTitles.add(
                        MessageFormat.format(
                            getString(R.string.isecurephone_dmphone_search_device_tab_name),
                            it.size
                        )
                    )
                }
            }
        }

        // POSITION_NONE in the adapter makes this recreate every page, so a change in tab count
        // takes effect.
        findViewById<ViewPager>(R.id.search_viewpager).adapter?.notifyDataSetChanged()

        // When neither list produced a tab (both succeeded but were empty), the no-result message
        // is shown.
        if (fragments.isEmpty()) {
            showNoResult()
        } else {
            findViewById<Group>(R.id.history_group).visibility = View.GONE
            findViewById<Group>(R.id.search_group).visibility = View.VISIBLE
            findViewById<TextView>(R.id.search_empty_view).visibility = View.GONE
        }

        // Only reached once both statuses are known, which closes the dialog opened when the
        // search started.
        LoadingUtil.dismiss()
    }

    /**
     * Order matters: huiSearchBar and tagAdapter must exist before observeViewModel registers
     * observers that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dmphone_activity_search)
        setupSearchBar()
        setupViewPager()
        setupHistory()
        observeViewModel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // History is requested each time the window attaches; the historyList observer then picks
        // the view state.
        viewModel.getHistory()
    }

    /**
     * Clearing shows the empty message at once instead of waiting for the history observer.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (R.id.search_history_clear_button == v.id) {
                viewModel.clearHistory()
                showNoHistory()
            }
        }
    }

}
