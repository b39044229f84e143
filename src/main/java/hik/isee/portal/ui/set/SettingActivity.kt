/*
 * Builds the settings screen. Four fixed rows route to the font size, system permission, language
 * and dark mode pages, and two of them show the current choice read from SPStaticUtils. Below
 * these, module rows come from SettingViewModel: loadModuleInfo delivers, through
 * moduleInfoLiveData, a map from module name to parameter list. Each successful map replaces the
 * container's contents with the views HiItemViewManager returns for each module, separated by
 * inset dividers.
 */
package hik.isee.portal.ui.set

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.mellera.router.Router
import com.mellera.utils.ResourceUtils
import hik.common.hi.framework.manager.HiItemViewManager
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseResult
import hik.isee.portal.PortalModelFactory
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalActivitySettingBinding
import me.jessyan.autosize.utils.AutoSizeUtils

class SettingActivity : BaseActivity() {

    private lateinit var viewBinding: PortalActivitySettingBinding

    /**
     * PortalFactorySupplier is passed as the factory producer, so a PortalModelFactory creates
     * this ViewModel.
     */
    private val viewModel: SettingViewModel by viewModels(factoryProducer = PortalFactorySupplier)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = PortalActivitySettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        initViews()
        observeViewModel()
    }

    /**
     * Builds a row one pixel high. The white background shows through the 16 dp left padding, and
     * the neutral-colour image fills the rest, giving a divider inset from the left edge.
     */
    private fun createDividerView(): View = ImageView(this).apply {
        setBackgroundResource(R.color.hui_white)
        setImageResource(R.color.hui_neutral6)
        setPadding(AutoSizeUtils.dp2px(context, 16f), 0, 0, 0)
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        )
    }

    private fun renderSettingItems(settingsMap: Map<String, List<String>>) {
        // The container is cleared before the empty check, so an empty result also removes the
        // rows from an earlier render.
        viewBinding.moduleItemContainer.removeAllViews()

        if (settingsMap.isEmpty()) return

        // 获取所有设置项视图
        val allViews = mutableListOf<View>()
        settingsMap.keys.forEach { module ->
            val params = settingsMap[module]
            val views = HiItemViewManager.getInstance()
                .getSettingItemViewsOfModule(this, module, params)
                ?: emptyList()
            allViews.addAll(views)
        }

        // 批量添加视图和分隔线
        allViews.forEachIndexed { index, view ->
            viewBinding.moduleItemContainer.addView(view)
            // 在非最后一项后添加分隔线
            if (index < allViews.size - 1) {
                // With three views in total, the container gets five children: view, divider,
                // view, divider, view. Dividers also sit between the last row of one module and
                // the first row of the next.
                viewBinding.moduleItemContainer.addView(createDividerView())
            }
        }
    }

    private fun initViews() {
        viewBinding.titlebar.leftRegion.leftIconButton.setOnClickListener { finish() }
        viewBinding.fontSizeSetView.setClickListener {
            Router.navigate(this, "/fontsize")
        }
        viewBinding.systemPermissionSetView.setClickListener {
            Router.navigate(this,"/pushpermissionset")
        }
        viewBinding.languageSetView.setClickListener {
            Router.navigate(this,"/language")
        }
        viewBinding.darkModeSetView.setClickListener {
            Router.navigate(this, "/portal/darkModeSet")
        }
        // 设置深色模式
        val darkModeSelection: String = SPStaticUtils.getString(
           "app_dark_mode", "default"
        )
        // The stored values are read only from onCreate, so these tips are not refreshed on
        // resume.
        viewBinding.darkModeSetView.setTipTextContent(getDarkModeName(darkModeSelection))
        val languageSelection: String = SPStaticUtils.getString(
            "app_language", "default"
        )
        viewBinding.languageSetView.setTipTextContent(getLanguageName(languageSelection))
    }

    private fun getDarkModeName(mode: String?): String {
        // Any value other than dark_yes or dark_no, including the stored default, shows the
        // follow-system name, which is taken from the language string resource.
        return when (mode) {
            "dark_yes" -> getString(R.string.isecurephone_portal_dark_mode_setting_name)
            "dark_no" -> getString(R.string.isecurephone_portal_normal_mode_setting_name)
            else -> getString(R.string.isecurephone_portal_language_follow_system_name)
        }
    }

    private fun getLanguageName(mode: String?): String {
        // The English and Chinese names are literal strings, not resources, so they look the same
        // in every locale. Any other code falls back to the follow-system name.
        return when (mode) {
            "en" -> "English"
            "zh" -> "中文"
            else -> ResourceUtils.getString(R.string.isecurephone_portal_language_follow_system_name)
        }
    }

    private fun observeViewModel() {
        viewModel.moduleInfoLiveData.observe(this, Observer { result ->
            when (result) {
                is BaseResult.Success -> {
                    // A success with null data leaves the current rows unchanged. Error and
                    // failure results change nothing on screen.
                    result.data?.let { settingsMap ->
                        renderSettingItems(settingsMap)
                    }
                }
                is BaseResult.ErrorResult -> {
                }
                is BaseResult.Failure -> {
                }
                else -> {}
            }
        })
        // Loading starts only after the observer is registered, both inside onCreate.
        viewModel.loadModuleInfo()
    }

    /**
     * Serves as the factoryProducer lambda, and each invoke returns a new PortalModelFactory.
     */
    private object PortalFactorySupplier : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory = PortalModelFactory()
    }

}
