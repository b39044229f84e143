/*
 * Shows the My page: the account name, the host and port of the login address, four fixed entries
 * that open routes or a web page, and a menu of item views built from module data. Once the
 * activity is created, the fragment observes the view model's result and then asks it to load. On
 * success it rebuilds the menu container from the returned map of module keys to lists. The menu
 * order is the gallery item, the module items, the phone item, a 16dp blank spacer, then the
 * account item. Each rebuild clears the container first, so repeated results don't stack.
 */
package hik.isee.portal.ui.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.mellera.router.Router
import com.mellera.router.request.RouteRequest
import hik.common.hi.framework.manager.HiItemViewManager
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.portal.PortalModelFactory
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalFragmentMyBinding
import me.jessyan.autosize.utils.AutoSizeUtils
import java.net.URI

/**
 * 我的 fragment
 */
class MyFragment : BaseFragment() {

    /**
     * Scoped to this fragment and built by PortalModelFactory.
     */
    private val viewModel: MyViewModel by viewModels { PortalModelFactory() }
    /**
     * Set in onCreateView; any use before that throws.
     */
    private lateinit var binding: PortalFragmentMyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PortalFragmentMyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    override fun initView(view: View) {
        binding.userNameText.text = ServiceAccountHelper.getAccountName()
        binding.loginAddressText.text = hostAndPort(ServiceAccountHelper.loginAddress())
        binding.settingEntry.setClickListener {
            Router.open(requireContext(), "/setting")
        }
        binding.aboutEntry.setClickListener {
            Router.open(requireContext(), "/about")
        }
        binding.issueEntry.setClickListener {
            RouteRequest(requireActivity(), "/portal/web").apply {
                // The issue and help entries share one web route; only load_web_mode differs, 7
                // here and 8 below.
                putExtra("load_web_mode", 7)
                start()
            }
        }
        binding.helpEntry.setClickListener {
            RouteRequest(requireActivity(), "/portal/web").apply {
                putExtra("load_web_mode", 8)
                start()
            }
        }
    }


    private fun hostAndPort(url: String): String {
        // An empty address gives an empty label instead of reaching URI.create.
        return if (url.isNullOrEmpty()) {
            ""
        } else {
            URI.create(url).run {
                "$host:$port"
            }
        }
    }

    private fun rebuildMenu(map: Map<String, List<String>>) {
        binding.moduleItemContainer.removeAllViews()
        addGalleryItems()
        addModuleItems(map)
        addPhoneItems()
        //空分隔item
        val imageView = ImageView(requireContext())
        // A blank spacer, full width and 16dp tall, separating the phone item from the account
        // item.
        imageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(context, 16f))
        binding.moduleItemContainer.addView(imageView)
        addAccountItems()
    }

    private fun addAccountItems() {
        // A null result counts as empty, and only the first view of the "b-auth" module is used.
        val accountItemView = HiItemViewManager.getInstance().getMeItemViewsOfModule(
                requireContext(),
                "b-auth",
                emptyList()
        ) ?: emptyList<View>()
        if (accountItemView.isNotEmpty()) {
            binding.moduleItemContainer.addView(accountItemView[0])
            binding.moduleItemContainer.addView(createDivider())
        }
    }

    private fun addPhoneItems() {
        val phoneItemView = HiItemViewManager.getInstance().getMeItemViewsOfModule(
            requireContext(),
            "dmphone",
            emptyList()
        ) ?: emptyList<View>()
        if (phoneItemView.isNotEmpty()) {
            binding.moduleItemContainer.addView(phoneItemView[0])
        }
    }

    private fun addGalleryItems() {
        val itemView = HiItemViewManager.getInstance().getMeItemViewsOfModule(
                requireContext(),
                "b-gallery",
                emptyList()
        ) ?: emptyList<View>()
        if (itemView.isNotEmpty()) {
            binding.moduleItemContainer.addView(itemView[0])
        }
    }

    private fun addModuleItems(map: Map<String, List<String>>) {
        // An empty map adds no items and no dividers.
        if (map.isEmpty()) return

        val viewList = mutableListOf<View>()
        // The map's iteration order decides the order of the module items.
        for (key in map.keys) {
            val value = map[key]
            val itemView = HiItemViewManager.getInstance().getMeItemViewsOfModule(
                    requireContext(),
                    key,
                    value
            ) ?: emptyList<View>()
            // Every view a module returns is kept, while the fixed gallery, phone and account
            // items keep only their first view.
            viewList.addAll(itemView)
        }

        // Each module item, the last one included, is followed by a divider.
        for (view in viewList) {
            binding.moduleItemContainer.addView(view)
            binding.moduleItemContainer.addView(createDivider())
        }
    }

    private fun createDivider(): View {
        val divider = ImageView(requireContext())
        divider.setBackgroundResource(R.color.hui_white)
        divider.setImageResource(R.color.hui_neutral6)
        // This gives a 1px line inset 16dp from the left: the white background shows in the
        // padding, and the neutral colour fills the rest.
        divider.setPadding(AutoSizeUtils.dp2px(requireContext(), 16f), 0, 0, 0)
        divider.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        return divider
    }

    companion object {
        fun newInstance() = MyFragment()
    }

    private fun observeViewModel() {
        viewModel.result.observe(viewLifecycleOwner) {
            // Loading and error results leave the menu as it is, and so does a success with null
            // data.
            if (it is BaseResult.Loading) {
            } else if (it is BaseResult.Success) {
                it.data?.let { map ->
                    rebuildMenu(map)
                }
            } else if (it is BaseResult.ErrorResult) {
            }
        }
        // The observer is registered first, so the result of this load is delivered to it.
        viewModel.loadModuleInfoMap()
    }

}
