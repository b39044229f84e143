/*
 * Screen for picking the app's dark mode. It lists three mode values and checks the one stored in
 * SPStaticUtils under "app_dark_mode". A click on a different mode stores that mode and relaunches
 * the app 100 ms later.
 */
package hik.isee.portal.ui.dark

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.basic.base.BaseActivity
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalActivityDarkModeSetBinding

/**
 * 暗黑模式设置。
 */
class DarkModeSetActivity : BaseActivity() {

    private lateinit var binding: PortalActivityDarkModeSetBinding
    private val modes: MutableList<String> = mutableListOf()

    private fun initList() {
        // Insertion order defines the row positions, which the click handler reads back through
        // modes[position].
        modes.add("default")
        modes.add("dark_yes")
        modes.add("dark_no")
        val savedMode: String = SPStaticUtils.getString("app_dark_mode", "default")
        // A stored value outside the list gives -1, leaving no row checked.
        val selectedPosition = modes.indexOf(savedMode)

        val adapter = DarkModeListAdapter(R.layout.portal_layout_langage_item, modes)
        adapter.setSelectedPosition(selectedPosition)
        binding.languageRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.languageRecyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val clickedMode = modes[position]
            // savedMode is read once in initList, so this check compares against the value that
            // was stored when the screen opened.
            if (savedMode == clickedMode) {
                return@setOnItemClickListener
            }
            SPStaticUtils.put("app_dark_mode", clickedMode)
            binding.languageRecyclerView.postDelayed(ApplyDarkModeRunnable,100)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PortalActivityDarkModeSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 初始化导航栏
        binding.titlebar.leftRegion.leftIconButton.setOnClickListener {
            finish()
        }
        // 初始化列表
        initList()
    }

}
