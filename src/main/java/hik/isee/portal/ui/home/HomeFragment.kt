/*
 * Drives the portal home screen, which has a four-column grid of micro apps, a strip of small
 * widget views and an empty-state placeholder. Loading runs as a chain through HomeViewModel
 * LiveData. unzipAllH5Pack goes first, its result triggers loadAppMenus, and a non-empty menu list
 * triggers loadSmallWidgets. The grid adapter is built over viewModel.appMenus, so a menu reload
 * only needs notifyDataSetChanged. Pull-to-refresh and two local broadcast actions re-enter the
 * chain at the menu or widget step.
 */
package hik.isee.portal.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mellera.router.Router
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import hik.common.hi.framework.manager.HiMenuManager
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.portal.PortalModelFactory
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalFragmentHomeBinding
import hik.isee.portal.model.MicroApp
import hik.isee.portal.model.MicroAppType
import hik.isee.portal.model.SmallWidget
import hik.isee.portal.ui.mellera.H5AppActivity

class HomeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, and every view access goes through it.
     */
    private lateinit var binding: PortalFragmentHomeBinding
    /**
     * Assigned in initView, and the menu observer calls notifyDataSetChanged on it, so it must
     * exist before the first non-empty menu result arrives.
     */
    private lateinit var adapter: MicroAppAdapter
    /**
     * The ViewModel is scoped to this fragment and built by PortalModelFactory, so it outlives
     * configuration changes of the view.
     */
    private val viewModel by viewModels<HomeViewModel> { PortalModelFactory() }

    /**
     * When empty is true, only the placeholder shows and the edit link, widget container and grid
     * are hidden; when false, the reverse.
     */
    private fun setEmptyVisible(empty: Boolean) {
        binding.appMenuEmptyView.visibility = if (empty) View.VISIBLE else View.GONE
        binding.editWidgetText.visibility = if (!empty) View.VISIBLE else View.GONE
        binding.smallWidgetContainer.visibility = if (!empty) View.VISIBLE else View.GONE
        binding.appModuleRecyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PortalFragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The widget action reloads only the widgets. The menu action reloads the menus, and through
     * the menu observer that also reloads the widgets when the list is non-empty.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null or empty action is ignored, and any other action falls through both checks.
            if (TextUtils.isEmpty(intent.action)) return
            if (TextUtils.equals("isms_refresh_widget_broadcast", intent.action)) {
                viewModel.loadSmallWidgets(requireActivity())
            } else if (TextUtils.equals("isms_refresh_menu_broadcast", intent.action)) {
                viewModel.loadAppMenus()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction("isms_refresh_widget_broadcast")
        intentFilter.addAction("isms_refresh_menu_broadcast")
        // The receiver is only reachable through in-process local broadcasts and is unregistered
        // in onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(localReceiver, intentFilter)
        viewModel.h5UnzipLive.observe(viewLifecycleOwner, object : Observer<BaseResult<Boolean>> {
            override fun onChanged(t: BaseResult<Boolean>?) {
                // A Failure result shows the loading indicator, which stays up until the menu
                // observer gets a non-Failure result.
                if (t is BaseResult.Failure) {
                    LoadingUtil.show(requireActivity())
                } else if (t is BaseResult.Success) {
                    viewModel.loadAppMenus()
                } else if (t is BaseResult.ErrorResult) {
                    // ErrorResult also goes on to load menus, so a failed unzip still shows the
                    // menu grid.
                    viewModel.loadAppMenus()
                }
            }
        })
        viewModel.appMenusState.observe(viewLifecycleOwner, object : Observer<BaseResult<Boolean>?> {
            override fun onChanged(t: BaseResult<Boolean>?) {
                // On Failure, the loading indicator and the current grid are left untouched.
                if (t is BaseResult.Failure) return
                LoadingUtil.dismiss()
                if (viewModel.appMenus.isNullOrEmpty()) {
                    // Refresh is finished here because no widget load follows; on the non-empty
                    // path it ends in the widget observer instead.
                    binding.refreshLayout.finishRefresh()
                    setEmptyVisible(true)
                } else {
                    setEmptyVisible(false)
                    adapter.notifyDataSetChanged()
                    // Widgets are only requested once there is at least one menu.
                    viewModel.loadSmallWidgets(requireActivity())
                }
            }
        })
        viewModel.smallWidgetsLive.observe(viewLifecycleOwner, object : Observer<BaseResult<List<SmallWidget>>?> {
            override fun onChanged(t: BaseResult<List<SmallWidget>>?) {
                // Every widget result, including null, ends the pull-to-refresh animation.
                binding.refreshLayout.finishRefresh()
                when (t) {
                    is BaseResult.Success -> {
                        // The container is cleared first so that repeated loads do not stack
                        // duplicate views.
                        binding.smallWidgetContainer.removeAllViews()
                        val list = t.data
                        if (!list.isNullOrEmpty()) {
                            list.forEach {
                                // A widget view may still be attached to a previous container
                                val parent = (it.view as ViewGroup).parent
                                // ViewGroup.addView throws if the child already has a parent, so
                                // the view is detached first.
                                if (parent != null) {
                                    (parent as ViewGroup).removeView(it.view)
                                }
                                binding.smallWidgetContainer.addView(it.view)
                            }
                        }
                    }
                    is BaseResult.ErrorResult -> {
                        // On error the widget strip is emptied; a Failure result leaves the
                        // current widgets in place.
                        binding.smallWidgetContainer.removeAllViews()
                    }
                    is BaseResult.Failure -> {
                    }
                    else -> {}
                }
            }
        })
        // Starts the load chain: unzip, then menus, then widgets.
        viewModel.unzipAllH5Pack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(localReceiver)
    }

    override fun initView(rootView: View) {
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        binding.appModuleRecyclerView.layoutManager = gridLayoutManager
        binding.editWidgetText.setOnClickListener {
            Router.navigate(requireContext(), "/widgetmanage")
        }
        //*********** 应用模块 ***********//
        adapter = MicroAppAdapter(R.layout.portal_layout_app_module_item, viewModel.appMenus)
        binding.appModuleRecyclerView.adapter = adapter
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            // The last item opens the app management page
            if (position == viewModel.appMenus.size - 1) {
                Router.navigate(requireContext(), "/appmanage")
                return@OnItemClickListener
            }
            // Positions at or past the end of the list do nothing.
            if (position < viewModel.appMenus.size) {
                val app = viewModel.appMenus[position]
                // Native apps are opened by appKey through HiMenuManager; every other type opens
                // in H5AppActivity with its appPath.
                if (app.appType == MicroAppType.Native) {
                    HiMenuManager.getInstance().startMenuActivity(requireContext(), viewModel.appMenus[position].appKey)
                } else {
                    H5AppActivity.start(context, app.appPath)
                }
            }
        })
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull reloads the menus, and the refresh indicator is finished by the menu or
                // widget observer.
                viewModel.loadAppMenus()
            }
        })
    }

    companion object {
        fun create() = HomeFragment()
    }

}
