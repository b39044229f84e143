/*
 * Runs a search screen that switches between three views: stored history tags, result tabs from a
 * view pager, and an empty-state message. A search starts from the keyboard search action or from
 * tapping a history tag. Either way the screen shows a loading dialog, hides the history and calls
 * viewModel.search. When the view model's searchEnabled value turns true, updateTabs rebuilds
 * fragments and pageTitles, which SearchPagerAdapter reads, and then refreshes the pager.
 * viewModel and tagAdapter must both exist before updateHistoryView runs, which happens on window
 * attach or when the field is cleared.
 */
package hik.bussiness.isms.personmanagephone.search

import a.a.i
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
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
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.ServiceLocator
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.PMSearchKey
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.DialogUtils
import kotlinx.android.synthetic.main.pmphone_activity_search.*
import java.text.MessageFormat
import java.util.ArrayList

class SearchActivity : BaseActivity(), View.OnClickListener {
    private lateinit var viewModel: SearchViewModel
    private lateinit var tagAdapter: TagAdapter<PMSearchKey>
    /**
     * Backing list given to tagAdapter. updateHistoryView clears and refills this same instance
     * instead of assigning a new list, because the adapter was built around it.
     */
    private val historyList = ArrayList<PMSearchKey>()
    /**
     * Passed by reference to SearchPagerAdapter together with pageTitles. updateTabs mutates both
     * lists and then notifies the pager, so they are kept in step, one title per fragment in the
     * same order.
     */
    private val fragments = ArrayList<Fragment>(2)
    private val pageTitles = ArrayList<String>(2)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_search)
        initSearchBar()
        initViewPager()
        initHistoryTags()
        // This runs last, yet the listeners registered above only touch viewModel when they fire,
        // which is after onCreate returns.
        initViewModel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Chooses between the history tags and the no-history view each time the window attaches,
        // overriding the visibility set during the init steps.
        updateHistoryView()
    }

    private fun initSearchBar() {
        top_search_layout.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        top_search_layout.setRightTextOnClickListener { finish() }
        top_search_layout.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Clearing the field returns to history. Non-empty edits, including the setText
                // from a tag click, change nothing here.
                if (p0 == null || p0.isEmpty()) {
                    updateHistoryView()
                }
            }
        })
        top_search_layout.setEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                // Other IME actions return false, so the default handling still applies.
                return if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    val searchBar = top_search_layout
                    val editText = searchBar.editText
                    val key = editText.text.toString()
                    val keyword = key.trim()
                    // A blank or whitespace-only query still consumes the action, but it starts no
                    // search and saves nothing; for example, "  " trims to empty.
                    if (TextUtils.isEmpty(keyword)) {
                        return true
                    }
                    history_group.visibility = View.GONE
                    search_group.visibility = View.VISIBLE
                    search_empty_view.visibility = View.GONE
                    k.b(top_search_layout.editText)
                    DialogUtils.showLoadingDialog(this@SearchActivity,
                        R.string.pmphone_searching_resource, false)
                    // History is saved before searching, and only for typed queries; a tag click
                    // searches an existing entry without saving it again.
                    viewModel.saveHistory(keyword)
                    viewModel.search(keyword)
                    true
                } else {
                    false
                }
            }
        })
    }

    private fun initViewPager() {
        search_group.visibility = View.VISIBLE
        fragments.clear()
        val adapter = SearchPagerAdapter(supportFragmentManager, fragments, pageTitles)
        search_viewpager.adapter = adapter
        search_tablayout.setupWithViewPager(search_viewpager)
    }

    private fun initHistoryTags() {
        history_group.visibility = View.VISIBLE
        search_history_clear_button.setOnClickListener(this)
        tagAdapter = object : TagAdapter<PMSearchKey>(historyList) {
            override fun getView(parent: FlowLayout?, position: Int, t: PMSearchKey?): View {
                val view = View.inflate(this@SearchActivity,
                    R.layout.pmphone_view_search_history, null)
                val contentText = view.findViewById<HuiTagView>(R.id.content_text)
                contentText.text = t?.keyword
                return view
            }

        }
        search_tag_layout.adapter = tagAdapter
        search_tag_layout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                DialogUtils.showLoadingDialog(this@SearchActivity,
                    R.string.pmphone_searching_resource, false)
                history_group.visibility = View.GONE
                search_group.visibility = View.VISIBLE
                search_empty_view.visibility = View.GONE
                // A null keyword in the stored entry becomes an empty string, and that string is
                // still searched, unlike typed input.
                val keyword = tagAdapter.getItem(position).keyword ?: ""
                top_search_layout.editText.setText(keyword)
                top_search_layout.editText.setSelection(keyword.length)
                top_search_layout.editText.isFocusableInTouchMode = true
                k.b(top_search_layout.editText)
                viewModel.search(keyword)
                return true
            }

        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, ServiceLocator.SearchViewModelFactory.getInstance())
            .get(SearchViewModel::class.java)
        viewModel.searchEnabled.observe(this, Observer {
            // Only a true value rebuilds the tabs; false or null is ignored.
            if (it != null && it) {
                updateTabs()
            }
        })
    }

    private fun updateTabs() {
        val personStatus = viewModel.personState.value?.status
        val orgStatus = viewModel.orgState.value?.status
        // Both queries must have reported a status. Until then the tabs stay unchanged and the
        // loading dialog stays open, because the dismiss call at the end is never reached.
        if ((personStatus == null) || (orgStatus == null)) {
            return
        }
        fragments.clear()
        pageTitles.clear()

        //添加组织
        if (orgStatus == Status.FAILED) {
            fragments.add(OrgListFragment.newInstance())
            pageTitles.add(MessageFormat.format(getString(R.string.pmphone_search_org_tab), 0))
        } else {
            val orgList = viewModel.orgList.value
            if (orgList != null && !orgList.list.isNullOrEmpty()) {
                fragments.add(OrgListFragment.newInstance())
                pageTitles.add(MessageFormat.format(getString(R.string.pmphone_search_org_tab),
                    orgList.list?.size ?: 0))
            }
        }

        //添加人员
        if (personStatus == Status.FAILED) {
            fragments.add(PersonListFragment.newInstance())
            pageTitles.add(MessageFormat.format(getString(R.string.pmphone_search_person_tab), 0))
        } else {
            val personList = viewModel.personList.value
            if (personList != null && !personList.list.isNullOrEmpty()) {
                fragments.add(PersonListFragment.newInstance())
                pageTitles.add(MessageFormat.format(getString(R.string.pmphone_search_person_tab),
                    personList.list?.size ?: 0))
            }
        }
        // New fragment instances are created on every call; because SearchPagerAdapter returns
        // POSITION_NONE, the pager replaces all its pages rather than reusing old ones.
        search_viewpager.adapter?.notifyDataSetChanged()
        // Empty here means neither query failed and both returned nothing.
        if(fragments.isEmpty()){
            showNoData()
        }else{
            history_group.visibility = View.GONE
            search_group.visibility = View.VISIBLE
            search_empty_view.visibility = View.GONE
        }

        DialogUtils.dismissLoadingDialog()
    }

    private fun showNoData(){
        history_group.visibility = View.GONE
        search_group.visibility = View.GONE
        search_empty_view.visibility = View.VISIBLE
        search_empty_view.setText(R.string.isms_no_data)
        search_empty_view.setCompoundDrawablesWithIntrinsicBounds(null,
            ContextCompat.getDrawable(this, R.drawable.isms_default_no_result_md),
            null, null)
    }

    private fun updateHistoryView() {
        // A null or empty history shows the no-history view instead of tags.
        val history = viewModel.getHistory()
        if (history.isNullOrEmpty()) {
            showNoHistory()
        } else {
            history_group.visibility = View.VISIBLE
            search_group.visibility = View.GONE
            search_empty_view.visibility = View.GONE
            historyList.clear()
            historyList.addAll(i.b(history))
            tagAdapter.c()
        }
    }

    private fun showNoHistory() {
        history_group.visibility = View.GONE
        search_group.visibility = View.GONE
        search_empty_view.visibility = View.VISIBLE
        search_empty_view.setText(R.string.pmphone_search_no_history)
        search_empty_view.setCompoundDrawablesWithIntrinsicBounds(null,
            ContextCompat.getDrawable(this, R.drawable.isms_default_no_data_md),
            null, null)
    }

    /**
     * The clear-history button is the only view registered with this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_history_clear_button -> {
                viewModel.clearHistory()
                // Switches to the empty state directly instead of rereading the now-cleared
                // history.
                showNoHistory()
            }
        }
    }

}
