/*
 * Shows two four-column grids of micro apps, the user's own apps and all apps, each filled from a
 * LiveData result in the view model. The observers refill the backing lists in place and refresh
 * their adapters, or show a toast when the load fails. Tapping any tile opens a native app through
 * the menu manager or a web app in H5AppActivity. A third LiveData flag adds or removes the edit
 * fragment over the root view.
 */
package hik.isee.portal.ui.appManage

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import hik.common.hi.framework.manager.HiMenuManager
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseResult
import hik.isee.portal.PortalModelFactory
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalActivityAppManageBinding
import hik.isee.portal.model.MicroApp
import hik.isee.portal.model.MicroAppType
import hik.isee.portal.ui.mellera.H5AppActivity
import hik.isee.portal.widget.SpaceDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

class AppManageActivity : BaseActivity() {

    private lateinit var viewBinding: PortalActivityAppManageBinding
    private val viewModel by viewModels<AppManageViewModel> { PortalModelFactory() }

    /**
     * Observers refill these lists in place rather than replacing them, so the adapters built from
     * them see new content after notifyDataSetChanged.
     */
    private val myAppList = ArrayList<MicroApp>()
    private val allAppList = ArrayList<MicroApp>()

    /**
     * Lazy, so the adapter is first built in setupViews when it is assigned to its grid.
     */
    private val myAppAdapter by lazy { AppManageListAdapter(myAppList) }

    private val allAppAdapter by lazy { AppManageListAdapter(allAppList) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = PortalActivityAppManageBinding.inflate(
            layoutInflater
        )

        setContentView(viewBinding.contentLayout)

        setupViews()

        observeViewModel()
    }


    private fun setupViews() {
        viewBinding.titlebar.leftRegion.leftIconButton.setOnClickListener {
            this.finish()
        }
        viewBinding.editText.setOnClickListener {
            // Only turns edit mode on here; the editMode observer below attaches the fragment.
            viewModel.setEditMode(true)
        }

        viewBinding.myAppRecyclerView.layoutManager = GridLayoutManager(this, 4)
        viewBinding.myAppRecyclerView.adapter = myAppAdapter
        viewBinding.myAppRecyclerView.addItemDecoration(SpaceDecoration(AutoSizeUtils.dp2px(this, 16f)))
        // Native items launch by appKey through the menu manager; every other type opens its
        // appPath in the web container.
        myAppAdapter.setOnItemClickListener { _, _, position ->
            val item = myAppAdapter.getItem(position)
            if (item.appType == MicroAppType.Native) {
                HiMenuManager.getInstance().startMenuActivity(this, item.appKey)
            } else {
                H5AppActivity.start(this, item.appPath)
            }
        }

        viewBinding.allAppRecyclerView.layoutManager = GridLayoutManager(this, 4)
        viewBinding.allAppRecyclerView.adapter = allAppAdapter
        val allAppDecoration = SpaceDecoration(AutoSizeUtils.dp2px(this, 16f))
        // Set only on the all-apps grid; the my-apps decoration keeps the default.
        allAppDecoration.setOutOfBoundsEnabled(true)
        viewBinding.allAppRecyclerView.addItemDecoration(allAppDecoration)
        allAppAdapter.setOnItemClickListener { _, _, position ->
            val item = allAppAdapter.getItem(position)
            if (item.appType == MicroAppType.Native) {
                HiMenuManager.getInstance().startMenuActivity(this, item.appKey)
            } else {
                H5AppActivity.start(this, item.appPath)
            }
        }
    }


    private fun observeViewModel() {
        // A Success with null data empties the grid. Result types other than Success and
        // ErrorResult are ignored.
        viewModel.myApps.observe(this) { result ->
            if (result is BaseResult.Success) {
                val list = result.data ?: emptyList()
                myAppList.clear()
                myAppList.addAll(list)
                myAppAdapter.notifyDataSetChanged()
            } else if (result is BaseResult.ErrorResult) {
                ToastUtils.showLong(R.string.isecurephone_portal_get_data_faied_msg)
            }
        }

        viewModel.allApps.observe(this) { result ->
            if (result is BaseResult.Success) {
                val list = result.data ?: emptyList()
                allAppList.clear()
                allAppList.addAll(list)
                allAppAdapter.notifyDataSetChanged()
            } else if (result is BaseResult.ErrorResult) {
                ToastUtils.showLong(R.string.isecurephone_portal_get_data_faied_msg)
            }
        }

        viewModel.editMode.observe(this) { show ->
            if (show) {
                showEditFragment()
            } else {
                removeEditFragment()
            }
        }

        // Loading starts only after all three observers are attached; all apps are requested
        // before my apps.
        viewModel.loadAllApps()
        viewModel.loadMyApps()
    }


    private fun removeEditFragment() {
        // Lookup by tag makes the call a no-op when no edit fragment is attached.
        val editFragment = supportFragmentManager.findFragmentByTag("AppEditFragment")
        if (editFragment != null && editFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out)
                .remove(editFragment)
                .commit()
        }
    }

    private fun showEditFragment() {
        val editFragment = supportFragmentManager.findFragmentByTag("AppEditFragment")
        // Checking for an attached fragment under the tag keeps a repeated true from stacking a
        // second edit fragment on R.id.root.
        if (editFragment == null || !editFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out)
                .add(R.id.root, AppEditFragment.newInstance(), "AppEditFragment")
                .commit()
        }
    }
}
